/*
 * Animation listener that fires a dismiss callback on its container when the animation ends. kind
 * chooses the callback: 0 calls onDismissed on a VerticalFeedRecyclerView, and any other value
 * calls onDismissRequested on a PeltedorGroupView.
 */
package peltedor.view;

import android.view.ViewGroup;
import android.view.animation.Animation;

import app.peltedor.ui3.AnimationAdapter;

import app.peltedor.ui4.PeltedorGroupView;

public final class DismissAnimationListener extends AnimationAdapter {
    public final ViewGroup container;
    public final int kind;

    /**
     * The caller must pair kind with the matching container class, because nothing is checked
     * until the animation ends.
     */
    public DismissAnimationListener(ViewGroup viewGroup, int i) {
        this.kind = i;
        this.container = viewGroup;
    }

    @Override // app.peltedor.ui3.AnimationAdapter, android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        // Any kind but 0 casts the container to PeltedorGroupView, so a mismatch throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                ((VerticalFeedRecyclerView) this.container).getOnDismissed$crypto_portfolio().invoke();
                return;
            default:
                ((PeltedorGroupView) this.container).getOnDismissRequested().invoke();
                return;
        }
    }
}
