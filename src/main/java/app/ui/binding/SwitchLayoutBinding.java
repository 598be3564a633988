/*
 * Holds a root plus two further views for many layouts, with tertiaryView typed Object so any view
 * fits, and layoutType telling getRoot() how to cast the root. inflate() builds variant 25 and
 * bind() builds variant 10, each checking its required children in order and throwing with the
 * first missing id; the other constructors fix their own variants.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;
import com.fenmetix.crypto.R;

public final class SwitchLayoutBinding implements ViewBinding {

    // Which layout variant this binding holds; decides the root in getRoot()
    public final int layoutType;
    public final View rootView;
    public final View secondaryView;
    /**
     * Typed Object, so callers must cast it to the view class their variant stored.
     */
    public final Object tertiaryView;

    public SwitchLayoutBinding(
            View rootView,
            View secondaryView,
            Object tertiaryView,
            int layoutType) {
        this.layoutType = layoutType;
        this.rootView = rootView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
    }

    public static SwitchLayoutBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root has no parent layout params.
        View rootView = inflater.inflate(R.layout.switch_layout, null, false);
        int i = R.id.switch_layout_middle_guideline;
        FrameLayout middleGuideline = (FrameLayout) ViewBindings.findChildViewById(rootView, i);
        if (middleGuideline != null) {
            i = R.id.switch_layout;
            FrameLayout switchLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, i);
            if (switchLayout != null) {
                // middleGuideline lands in secondaryView and switchLayout in tertiaryView; 25 has
                // no case in getRoot(), so the default casts the root to FrameLayout, matching the
                // cast here.
                return new SwitchLayoutBinding((FrameLayout) rootView, middleGuideline, switchLayout, 25);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static SwitchLayoutBinding bind(View rootView) {
        // Inflates nothing: rootView must already be the inflated layout, and it is cast to
        // LinearLayoutCompat, the same cast case 10 applies.
        int i = R.id.historySwitchButton;
        AppCompatButton button = (AppCompatButton) ViewBindings.findChildViewById(rootView, i);
        if (button != null) {
            i = R.id.historySwitchLabel;
            AppCompatTextView textView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, i);
            if (textView != null) {
                return new SwitchLayoutBinding((LinearLayoutCompat) rootView, button, textView, 10);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /** SafetyScoreView's card (variant 8: the inflated view_safety_score root), placed by ActionDispatcher kind 7. */
    public View getViewSafetyScore() {
        // Returns rootView for any variant; which view that is depends on the constructor that
        // built this binding.
        return rootView;
    }

    @Override
    public final View getRoot() {
        // Case 9 is the one case that answers secondaryView, the plain View passed first to that
        // variant's constructor, rather than its ConstraintLayout rootView. A cast that does not
        // match the stored view throws ClassCastException.
        return switch (layoutType) {
            case 0 -> (ConstraintLayout) rootView;
            case 1 -> (ConstraintLayout) rootView;
            case 2 -> (ConstraintLayout) rootView;
            case 3 -> (ConstraintLayout) rootView;
            case 4 -> (ConstraintLayout) rootView;
            case 5 -> (ConstraintLayout) rootView;
            case 6 -> (RelativeLayout) rootView;
            case 7 -> rootView;
            case 8 -> (ConstraintLayout) rootView;
            case 9 -> secondaryView;
            case 10 -> (LinearLayoutCompat) rootView;
            case 11 -> rootView;
            case 12 -> (LinearLayoutCompat) rootView;
            case 13 -> (ConstraintLayout) rootView;
            case 14 -> (ConstraintLayout) rootView;
            case 15 -> (RelativeLayout) rootView;
            case 16 -> (CardView) rootView;
            case 17 -> (ConstraintLayout) rootView;
            case 18 -> (ConstraintLayout) rootView;
            case 19 -> (LinearLayoutCompat) rootView;
            case 20 -> (ConstraintLayout) rootView;
            case 21 -> (ConstraintLayout) rootView;
            case 22 -> (FrameLayout) rootView;
            case 23 -> (LinearLayout) rootView;
            case 24 -> (RelativeLayout) rootView;
            default -> (FrameLayout) rootView;
        };
    }

    public SwitchLayoutBinding(
            LinearLayout rootView,
            FrameLayout firstFrame,
            FrameLayout secondFrame,
            FrameLayout secondaryView,
            AppCompatTextView tertiaryView) {
        // Variant 23, whose LinearLayout root matches the cast in case 23.
        this.layoutType = 23;
        this.rootView = rootView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
    }

    public SwitchLayoutBinding(
            ConstraintLayout rootView,
            ImageView secondaryView,
            ImageView middleImage,
            ImageView tertiaryView) {
        // Variant 21: the first and last images become secondaryView and tertiaryView.
        this.layoutType = 21;
        this.rootView = rootView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
    }

    public SwitchLayoutBinding(
            View secondaryView,
            ShapeableImageView tertiaryView,
            ConstraintLayout rootView) {
        this.layoutType = 9;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
        this.rootView = rootView;
    }

    public SwitchLayoutBinding(
            View rootView,
            AutoCompleteTextView secondaryView,
            AppCompatImageView startIcon,
            AppCompatImageView endIcon,
            ProgressBar tertiaryView) {
        // Variant 7 keeps a plain View root, returned uncast; the AutoCompleteTextView goes to
        // secondaryView and the ProgressBar to tertiaryView.
        this.layoutType = 7;
        this.rootView = rootView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
    }

    public SwitchLayoutBinding(
            ConstraintLayout rootView,
            LottieAnimationView tertiaryView,
            RecyclerView secondaryView) {
        // Variant 4: the animation becomes tertiaryView and the list secondaryView, opposite to
        // their argument positions.
        this.layoutType = 4;
        this.rootView = rootView;
        this.tertiaryView = tertiaryView;
        this.secondaryView = secondaryView;
    }

}
