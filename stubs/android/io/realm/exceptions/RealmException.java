// Stand-in for the Realm Java 3.x library (io.realm), written for this project.
package io.realm.exceptions;

public class RealmException extends RuntimeException {
    public RealmException(String detailMessage) {
        super(detailMessage);
    }
}
