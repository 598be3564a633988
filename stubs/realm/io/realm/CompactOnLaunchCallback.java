/* Stand-in for Realm Java's CompactOnLaunchCallback (see Realm.java); an in-memory store is never compacted. */
package io.realm;

public interface CompactOnLaunchCallback {
    boolean shouldCompact(long totalBytes, long usedBytes);
}
