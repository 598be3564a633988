/*
 * Shows a newly loaded drawable on a Glide image target by fading it in over whatever the
 * ImageView already displays. It builds a two-layer TransitionDrawable, starts the fade and sets
 * it on the view.
 */
package app.imageloader;

import com.bumptech.glide.request.target.ImageViewTarget;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

public final class CrossFadeTransition implements Transition {
    public final int duration;
    public final boolean crossFade;

    @Override
    public boolean transition(Object drawable, ImageViewTarget target) {
        Drawable nextDrawable = (Drawable) drawable;
        ImageView imageView = (ImageView) target.getView();
        Drawable existingDrawable = imageView.getDrawable();

        // An empty view fades from a transparent color, so both layers are always present.
        Drawable currentDrawable = existingDrawable == null ? new ColorDrawable(0) : existingDrawable;
        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{currentDrawable, nextDrawable});

        // With cross-fade off, which is the default along with 100 ms, the old layer stays drawn
        // while the new one fades in over it.
        transitionDrawable.setCrossFadeEnabled(this.crossFade);
        transitionDrawable.startTransition(this.duration);
        ((ImageView) target.getView()).setImageDrawable(transitionDrawable);
        // Returns true, unlike NoTransition, having placed the drawable itself.
        return true;
    }

    public CrossFadeTransition() {
        this.duration = 100;
        this.crossFade = false;
    }
}
