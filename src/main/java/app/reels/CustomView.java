/*
 * Frame layout that inflates the feed swipe hint layout, finds its hand, circle and arrow images
 * and keeps them in a SwitchLayoutBinding. The circle image then gets a rounded background built
 * from 16 dp radii.
 */
package app.reels;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.binding.SwitchLayoutBinding;
import androidx.viewbinding.ViewBindings;
import ui.ViewBackgrounds;
import app.peltedor.ui3.DimenConverter;
import com.fenmetix.crypto.R;

public final class CustomView extends FrameLayout {

    public final SwitchLayoutBinding binding;

    public final AnimatorSet animatorSet;

    public CustomView(Context context) {
        super(context);
        // Inflated without a parent and left unattached, so addView below is what puts it in this
        // frame; the root must be a ConstraintLayout or the cast throws.
        View view = LayoutInflater.from(context).inflate(R.layout.st_feed_swipe_hint, null, false);
        // id always holds the view being looked up, so the exception below names the first image
        // that is missing.
        int id = R.id.st_feed_hint_hand;
        ImageView firstImage = (ImageView) ViewBindings.findChildViewById(view, R.id.st_feed_hint_hand);
        if (firstImage != null) {
            id = R.id.st_feed_hint_circle;
            ImageView secondImage = (ImageView) ViewBindings.findChildViewById(view, R.id.st_feed_hint_circle);
            if (secondImage != null) {
                id = R.id.st_feed_hint_arrow;
                ImageView thirdImage = (ImageView) ViewBindings.findChildViewById(view, R.id.st_feed_hint_arrow);
                if (thirdImage != null) {
                    ConstraintLayout layout = (ConstraintLayout) view;
                    this.binding = new SwitchLayoutBinding(layout, firstImage, secondImage, thirdImage);
                    this.animatorSet = new AnimatorSet();
                    addView(layout);
                    float radius = DimenConverter.INSTANCE.dpToPx(16);
                    // Passes 16 dp in pixels for each of the four radius arguments, along with two
                    // parsed colors and 10.
                    secondImage.setBackground(ViewBackgrounds.createBackground(this, Color.parseColor("#33FFFFFF"), radius, radius, radius, radius, Color.parseColor("#FFFFFF"), 10));
                    return;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        // Reached only when a lookup returned null, so a constructed view never has an unset
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
