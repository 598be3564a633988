/*
 * Carries the rating dialog's eight views plus the root, all supplied through the public
 * constructor; the class neither inflates nor looks anything up, and getRoot hands back the root
 * it was given.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Views of fragment_rate_dialog, built by RateDialogBindingInflater. */
public final class RateDialogBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatTextView laterTextView;
    public final AppCompatTextView nextTimeTextView;
    /**
     * The stars are five separate fields numbered 1 to 5 rather than an array, so code that walks
     * them must name each one.
     */
    public final AppCompatImageView star1ImageView;
    public final AppCompatImageView star2ImageView;
    public final AppCompatImageView star3ImageView;
    public final AppCompatImageView star4ImageView;
    public final AppCompatImageView star5ImageView;
    public final AppCompatTextView submitButton;

    /**
     * Arguments bind by position: the five stars share one type and the three text views another,
     * so a swapped pair still compiles and only shows up on screen.
     */
    public RateDialogBinding(ConstraintLayout rootView, AppCompatTextView laterTextView,
                             AppCompatTextView nextTimeTextView, AppCompatImageView star1ImageView,
                             AppCompatImageView star2ImageView, AppCompatImageView star3ImageView,
                             AppCompatImageView star4ImageView, AppCompatImageView star5ImageView,
                             AppCompatTextView submitButton) {
        this.rootView = rootView;
        this.laterTextView = laterTextView;
        this.nextTimeTextView = nextTimeTextView;
        this.star1ImageView = star1ImageView;
        this.star2ImageView = star2ImageView;
        this.star3ImageView = star3ImageView;
        this.star4ImageView = star4ImageView;
        this.star5ImageView = star5ImageView;
        this.submitButton = submitButton;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
