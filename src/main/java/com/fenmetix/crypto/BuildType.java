/*
 * Exposes isPlayStore, which compares two fixed, different strings and so always returns false.
 */
package com.fenmetix.crypto;

public class BuildType {

    public static boolean isPlayStore() {
        return "prod".equals("playStore");
    }
}
