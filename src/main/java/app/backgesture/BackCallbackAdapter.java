/*
 * Bridges the platform's animated back callback to BackAnimationCallback and wraps each platform
 * BackEvent in a BackEventCompat. Start, progress and cancel are forwarded only while the
 * registrar's callback field is non-null, so they stop as soon as that field is cleared.
 */
package app.backgesture;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

import androidx.activity.BackEventCompat;

public final class BackCallbackAdapter implements OnBackAnimationCallback {
    public final AnimatedBackInvokedRegistrar registrar;
    public final BackAnimationCallback callback;

    public BackCallbackAdapter(AnimatedBackInvokedRegistrar registrar,
                               BackAnimationCallback callback) {
        this.registrar = registrar;
        this.callback = callback;
    }

    @Override
    public final void onBackCancelled() {
        if (this.registrar.callback != null) {
            this.callback.onBackCancelled();
        }
    }

    @Override
    public final void onBackInvoked() {
        this.callback.onBackInvoked();
    }

    @Override
    public final void onBackProgressed(BackEvent backEvent) {
        if (this.registrar.callback != null) {
            // Each platform event is wrapped in a new BackEventCompat before forwarding.
            this.callback.onBackProgressed(new BackEventCompat(backEvent));
        }
    }

    @Override
    public final void onBackStarted(BackEvent backEvent) {
        if (this.registrar.callback != null) {
            this.callback.onBackStarted(new BackEventCompat(backEvent));
        }
    }
}
