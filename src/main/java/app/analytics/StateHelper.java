package app.analytics;

/**
 * The helper object {@link SharedState#helper} holds; no caller uses a member of it.
 */
public final class StateHelper {
}
