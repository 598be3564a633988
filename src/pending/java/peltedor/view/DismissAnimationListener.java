package peltedor.view;

import android.view.ViewGroup;
import android.view.animation.Animation;

import app.peltedor.ui3.AnimationAdapter;

import app.peltedor.ui4.PeltedorGroupView;

public final class DismissAnimationListener extends AnimationAdapter {
    public final ViewGroup container;
    public final int kind;

    public DismissAnimationListener(ViewGroup viewGroup, int i) {
        this.kind = i;
        this.container = viewGroup;
    }

    @Override // app.peltedor.ui3.AnimationAdapter, android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        // kind 0 requires the container to be a VerticalFeedRecyclerView. Any other kind casts it
        // to PeltedorGroupView, so a mismatch throws ClassCastException.
        switch (this.kind) {
            case 0:
                ((VerticalFeedRecyclerView) this.container).getOnDismissed$peltedor_release().invoke();
                return;
            default:
                ((PeltedorGroupView) this.container).getOnDismissed$peltedor_release().invoke();
                return;
        }
    }
}
