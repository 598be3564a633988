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

    /**
     * Turns the overlay on or off. On: the AI button joins the screen registered in {@link #g} (once), at its
     * bottom end, with the icon {@link #p} gives, and {@link #m} runs; a tap opens the assistant
     * (FenmeTixAiWebViewFragment), whose closing runs nothing here. Off: the button leaves that screen and
     * {@link #o} runs. (Written from AiPromptHelper.showAiOverlay and HomeActivityCallback, its callers: the
     * overlay SDK R8 merged here is missing.)
     */
    public static void w(boolean enable) {
        enabled = enable;
        android.app.Activity activity = g == null ? null : g.get();
        if (!(activity instanceof androidx.fragment.app.FragmentActivity)) return;
        android.widget.FrameLayout content = activity.findViewById(android.R.id.content);
        if (content == null) return;
        int buttonId = com.fenmetix.ai.R.id.fenmetix_ai_overlay_button;
        android.view.View shown = content.findViewById(buttonId);
        if (!enable) {
            if (shown != null) {
                content.removeView(shown);
                if (o != null) o.invoke();
            }
            return;
        }
        if (shown != null) return;
        android.widget.ImageButton button = new android.widget.ImageButton(activity);
        button.setId(buttonId);
        button.setContentDescription(activity.getString(com.fenmetix.ai.R.string.fenmetix_ai_title));
        if (p != null) {
            try {
                button.setImageResource(p.invoke());
            } catch (android.content.res.Resources.NotFoundException ignored) {
                // The icon is optional; the button stays tappable without it.
            }
        }
        int size = (int) (56 * activity.getResources().getDisplayMetrics().density);
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                size, size, android.view.Gravity.BOTTOM | android.view.Gravity.END);
        int margin = (int) (16 * activity.getResources().getDisplayMetrics().density);
        params.setMargins(margin, margin,
                margin + (l_2 == null ? 0 : (int) l_2.getOffsetX()),
                margin * 4 + (l_2 == null ? 0 : (int) l_2.getOffsetY()));
        final androidx.fragment.app.FragmentActivity host = (androidx.fragment.app.FragmentActivity) activity;
        button.setOnClickListener(v -> openAssistant(host, null));
        content.addView(button, params);
        if (m != null) m.invoke();
    }

    /** Opens the assistant over [host], sending [prompt] to it when one is given. */
    public static void openAssistant(androidx.fragment.app.FragmentActivity host, String prompt) {
        androidx.fragment.app.FragmentManager manager = host.getSupportFragmentManager();
        if (manager.isStateSaved() || manager.findFragmentByTag("FenmeTixAiWebViewFragment") != null) return;
        new com.fenmetix.ai.component.FenmeTixAiWebViewFragment(prompt, null, null)
                .show(manager, "FenmeTixAiWebViewFragment");
    }

    public static boolean isEnabled() {
        return enabled;
    }

}
