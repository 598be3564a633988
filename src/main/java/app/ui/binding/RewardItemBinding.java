/*
 * Holds one reward row's views (the image, the spark icon, the title, the description and the
 * sparks count), passed in whole by whoever inflated the row; the binding stores them and returns
 * the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

/** Views of item_loyalty_reward.xml: a row of the rewards tab (RewardsAdapter). */
public final class RewardItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ShapeableImageView imageReward;
    public final AppCompatImageView imageSparkIcon;
    public final AppCompatTextView textViewRewardTitle;
    public final AppCompatTextView textViewRewardDescription;
    public final AppCompatTextView labelSparksCount;

    /**
     * The title, description and count are all AppCompatTextView and bind by position, so passing
     * them in another order compiles and only shows as wrong text.
     */
    public RewardItemBinding(ConstraintLayout rootView, ShapeableImageView imageReward, AppCompatImageView imageSparkIcon,
                             AppCompatTextView textViewRewardTitle, AppCompatTextView textViewRewardDescription,
                             AppCompatTextView labelSparksCount) {
        this.rootView = rootView;
        this.imageReward = imageReward;
        this.imageSparkIcon = imageSparkIcon;
        this.textViewRewardTitle = textViewRewardTitle;
        this.textViewRewardDescription = textViewRewardDescription;
        this.labelSparksCount = labelSparksCount;
    }

    @Override
    public View getRoot() {
        // Returns the ConstraintLayout root typed as View.
        return rootView;
    }
}
