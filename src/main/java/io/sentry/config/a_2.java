package io.sentry.config;

/**
 * R8 holder (R8-NAMES.md: not a Sentry API): the app-wide state of the AI-assistant overlay. Only
 * the members the classes in the build use: {@link #j} the overlay's app id, {@link #k} its
 * debug switch, {@link #w} turns the overlay on or off; what AiPromptHelper.showAiOverlay wires
 * to the screen on top: {@link #i} the session token, {@link #l_2} the screen's inset margins,
 * {@link #g} the screen, {@link #m} / {@link #o} run when the overlay shows / goes,
 * {@link #p} gives its icon, {@link #n} opens a link it asks for.
 */
public class a_2 {
    /** Id of a kind (kinds.*Kind: R8 merged their abstract base into this holder). */
    public final int id;

    public static String j;
    public static boolean k;
    public static String i;
    public static app.fenmetix.question.DragMargins l_2;
    public static java.lang.ref.WeakReference<android.app.Activity> g;
    public static kotlin.jvm.functions.Function0<kotlin.Unit> m;
    public static kotlin.jvm.functions.Function0<kotlin.Unit> o;
    public static kotlin.jvm.functions.Function0<Integer> p;
    public static kotlin.jvm.functions.Function1<String, kotlin.Unit> n;
    private static boolean enabled;

    private a_2() {
        this.id = 0;
    }

    protected a_2(int id) {
        this.id = id;
    }

    public static void w(boolean enable) {
        enabled = enable;
    }

}
