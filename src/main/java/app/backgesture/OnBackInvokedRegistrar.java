/*
 * Registers at most one OnBackInvokedCallback with a view's dispatcher and keeps it in the
 * callback field, so register does nothing until unregister clears that field. The registered
 * callback forwards only onBackInvoked to the given BackAnimationCallback. When the view has no
 * dispatcher, both methods return without changing anything.
 */
package app.backgesture;

import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public class OnBackInvokedRegistrar {
    public OnBackInvokedCallback callback;

    public OnBackInvokedCallback createCallback(BackAnimationCallback callback) {
        Objects.requireNonNull(callback);

        return callback::onBackInvoked;
    }

    public void register(BackAnimationCallback callback, View view,
                         boolean isPredictiveBack) {
        if (this.callback != null) {
            return;
        }

        OnBackInvokedDispatcher dispatcher = view.findOnBackInvokedDispatcher();

        if (dispatcher == null) {
            return;
        }

        // The callback is stored before registration so that unregister can remove the same
        // instance later.
        this.callback = createCallback(callback);
        // 1000000 is the overlay priority, 0 the default one.
        dispatcher.registerOnBackInvokedCallback(
                isPredictiveBack ? 1000000 : 0, this.callback);
    }

    public void unregister(View view) {
        OnBackInvokedDispatcher dispatcher = view.findOnBackInvokedDispatcher();

        if (dispatcher == null) {
            return;
        }

        dispatcher.unregisterOnBackInvokedCallback(callback);
        callback = null;
    }
}
