package io.sentry.config;

/**
 * R8 holder (R8-NAMES.md: not a Sentry API): the app-wide state of the AI-assistant overlay. Only
 * the members the classes in the build use: {@link #j} the overlay's app id, {@link #k} its
 * debug switch, {@link #w} turns the overlay on or off.
 */
public final class a_2 {
    public static String j;
    public static boolean k;
    private static boolean enabled;

    private a_2() {
    }

    public static void w(boolean enable) {
        enabled = enable;
    }

}
