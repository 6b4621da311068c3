// Stand-in for the Realm Java 3.x library (io.realm), written for this project.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
