/* Stand-in for Realm Java's RealmLog (see io/realm/Realm.java): keeps the level. */
package io.realm.log;

public final class RealmLog {
    private static int level;

    private RealmLog() {
    }

    public static void setLevel(int level) {
        RealmLog.level = level;
    }

    public static int getLevel() {
        return level;
    }
}
