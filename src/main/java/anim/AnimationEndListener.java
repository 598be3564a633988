package anim;

import android.view.animation.Animation;

// stories_sdk (written from its caller, the first commit's app.peltedor.ui4.GroupDismissListener): a view
// animation listener that acts only when the animation ends; its start and repeat do nothing.
public abstract class AnimationEndListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
