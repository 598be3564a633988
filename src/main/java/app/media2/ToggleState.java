package app.media2;

public final class ToggleState extends ToggleStateBase {
    public static final ToggleState DISABLED;
    public static final ToggleState ENABLED;

    static {
        ToggleState toggleState = new ToggleState();
        ENABLED = toggleState;
        DISABLED = new ToggleState();
    }
}
