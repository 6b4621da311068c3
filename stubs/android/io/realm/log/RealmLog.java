// Stand-in for the Realm Java 3.x library (io.realm), written for this project.
package io.realm.log;

public final class RealmLog {
    private RealmLog() {
    }

    public static void debug(String message, Object... args) {
    }
}
