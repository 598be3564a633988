package app.analytics;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import functions.WishlistCallback;

/**
 * Forwards only end-of-transition events to the callback.
 */
public final class TransitionEndListener implements LayoutTransition.TransitionListener {

    public final WishlistCallback callback;

    public TransitionEndListener(WishlistCallback wishlistCallback) {
        this.callback = wishlistCallback;
    }

    @Override
    public final void endTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int transitionType) {
        // The transition type is boxed to Integer for the callback.
        this.callback.invoke(layoutTransition, viewGroup, view, Integer.valueOf(transitionType));
    }

    @Override
    public final void startTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int transitionType) {
    }
}
