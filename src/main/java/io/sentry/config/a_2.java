package io.sentry.config;

/**
 * Not a Sentry API: the app-wide state of the AI-assistant overlay. Only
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
     * {@link #o} runs. AiPromptHelper.showAiOverlay and HomeActivityCallback call it.
     */
    public static void w(boolean enable) {
        enabled = enable;
        android.app.Activity activity = g == null ? null : g.get();
        if (!(activity instanceof androidx.fragment.app.FragmentActivity)) return;
        android.widget.FrameLayout content = activity.findViewById(android.R.id.content);
        if (content == null) return;
        int promptId = com.fenmetix.ai.R.id.fenmetix_ai_overlay_button;
        android.view.View shown = content.findViewById(promptId);
        if (!enable) {
            if (shown != null) {
                app.ai.prompt2.OverlayAction.DISMISS_OVERLAY.invoke();
                if (o != null) o.invoke();
            }
            return;
        }
        if (shown != null || !(activity instanceof androidx.appcompat.app.AppCompatActivity)) return;
        final androidx.appcompat.app.AppCompatActivity host = (androidx.appcompat.app.AppCompatActivity) activity;
        // The floating prompt (app.ai.prompt.AiPromptView, id 2131363958): its button opens the assistant;
        // a suggested question tapped opens it on that question.
        final app.ai.prompt.AiPromptView prompt = new app.ai.prompt.AiPromptView(host);
        prompt.setId(promptId);
        final androidx.appcompat.widget.AppCompatButton button = (androidx.appcompat.widget.AppCompatButton) prompt.getBinding().secondaryView;
        button.setContentDescription(activity.getString(com.fenmetix.ai.R.string.fenmetix_ai_title));
        if (p != null) {
            try {
                button.setBackgroundResource(p.invoke());
            } catch (android.content.res.Resources.NotFoundException ignored) {
                // The icon is optional; the button stays tappable without it.
            }
        }
        prompt.setButtonClickListener((enableDrag, query, index) -> {
            openAssistant(host, query);
            return kotlin.Unit.INSTANCE;
        });
        final kotlin.jvm.internal.Ref.FloatRef dx = new kotlin.jvm.internal.Ref.FloatRef();
        final kotlin.jvm.internal.Ref.FloatRef dy = new kotlin.jvm.internal.Ref.FloatRef();
        final kotlin.jvm.internal.Ref.FloatRef x0 = new kotlin.jvm.internal.Ref.FloatRef();
        final kotlin.jvm.internal.Ref.FloatRef y0 = new kotlin.jvm.internal.Ref.FloatRef();
        // Dragged past a side edge, the button leaves this screen.
        final app.ai.prompt.DragTouchListener drag = new app.ai.prompt.DragTouchListener(l_2, dx, dy, x0, y0,
                offScreenX -> {
                    button.setOnTouchListener(null);
                    button.animate().x(offScreenX).setDuration(300L)
                            .withEndAction(() -> app.ai.prompt2.OverlayAction.DISMISS_OVERLAY.invoke()).start();
                    return kotlin.Unit.INSTANCE;
                }, null, button);
        button.setOnTouchListener(drag);
        prompt.setEnableDragListener(() -> {
            button.setOnTouchListener(drag);
            return kotlin.Unit.INSTANCE;
        });
        content.addView(prompt, new android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
        int margin = (int) (16 * activity.getResources().getDisplayMetrics().density);
        android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) button.getLayoutParams();
        params.setMargins(margin, margin,
                margin + (l_2 == null ? 0 : (int) l_2.getOffsetX()),
                margin * 4 + (l_2 == null ? 0 : (int) l_2.getOffsetY()));
        button.setLayoutParams(params);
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

    /**
     * A child of the story viewer's group pager back to rest once an animated scroll to another group ends
     * (PeltedorAnimatorListener kind 1): no turn, shift or fade left over from the transition.
     */
    public static void b(android.view.View child) {
        child.setRotationY(0f);
        child.setTranslationX(0f);
        child.setAlpha(1f);
    }

}
