/*
 * Callbacks for when something is shown and when it is hidden.
 */
package app.holders;

public interface LifecycleListener {
    void onShow();
    void onHide();
}
