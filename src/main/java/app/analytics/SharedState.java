/*
 * Static holders: a shared instance, a volatile enabled flag starting true, and a helper.
 */
package app.analytics;

public abstract class SharedState {

    public static SharedStateInstance instance;

    public static volatile boolean enabled = true;

    public static final StateHelper helper = new StateHelper();
}
