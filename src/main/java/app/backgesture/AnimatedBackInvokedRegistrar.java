package app.backgesture;

import android.window.OnBackInvokedCallback;

/**
 * The API 34 registrar (BackCallbackAdapter), whose callback also gets
 * the gesture's start, progress and cancel (an OnBackAnimationCallback) instead of invoke only.
 */
public class AnimatedBackInvokedRegistrar extends OnBackInvokedRegistrar {

    @Override
    public OnBackInvokedCallback createCallback(BackAnimationCallback callback) {
        return new BackCallbackAdapter(this, callback);
    }
}
