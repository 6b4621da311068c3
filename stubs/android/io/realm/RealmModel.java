// Stand-in for the Realm Java 3.x library (io.realm), written for this project.
package io.realm;

/** Marker interface of the classes the store keeps. */
public interface RealmModel {
}
