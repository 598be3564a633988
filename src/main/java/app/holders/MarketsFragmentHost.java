/*
 * Receives the outcome of a markets screen, either a result object or a cancellation.
 */
package app.holders;

public interface MarketsFragmentHost {
    void onResult(Object obj);
    void onCancel();
}
