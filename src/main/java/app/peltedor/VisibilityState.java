package app.peltedor;

/**
 * Two states, SHOW and HIDE, for toggling an element's visibility.
 */
public enum VisibilityState {
    SHOW,
    HIDE;

    VisibilityState() {
    }
}
