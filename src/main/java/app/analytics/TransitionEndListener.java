/*
 * Relays the end of each LayoutTransition change to a four-argument Kotlin function, passing the
 * transition, container, view and transition type boxed as Integer; start events are ignored.
 */
package app.analytics;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function4;

public final class TransitionEndListener implements LayoutTransition.TransitionListener {

    public final Function4 callback;

    public TransitionEndListener(Function4 wishlistCallback) {
        this.callback = wishlistCallback;
    }

    @Override
    public final void endTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int transitionType) {
        this.callback.invoke(layoutTransition, viewGroup, view, Integer.valueOf(transitionType));
    }

    @Override
    public final void startTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int transitionType) {
    }
}
