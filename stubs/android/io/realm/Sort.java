// Stand-in for the Realm Java 3.x library (io.realm), written for this project.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
