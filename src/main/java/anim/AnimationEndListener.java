package anim;

import android.view.animation.Animation;

// A view animation listener that acts only when the animation ends
// (app.peltedor.ui4.GroupDismissListener); its start and repeat do nothing.
public abstract class AnimationEndListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
