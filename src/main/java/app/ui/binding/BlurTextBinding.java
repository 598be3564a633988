/*
 * Holds a BlurView root and one text view found inside it. It is built either by bind, which needs
 * two child ids to be present, or by bindCompact, which needs one. variant records which factory
 * made the instance (0 for bind, 1 for bindCompact), and getRoot returns the same root for both.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenmetix.crypto.R;

import eightbitlab.com.blurview.BlurView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BlurTextBinding implements ViewBinding {
    public final int variant;
    public final BlurView rootView;
    public final AppCompatTextView titleText;

    public BlurTextBinding(BlurView rootView, AppCompatTextView titleText, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.titleText = titleText;
    }

    /**
     * Only titleText is kept; the second lookup just proves that its view exists. If either lookup
     * returns null, the block is left with id naming the view that was missing, and the throw
     * below reports its resource name. A root that is not a BlurView fails the cast with
     * ClassCastException.
     */
    public static BlurTextBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.abbreviatedTitlesCheckBoxTileView12;
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView,
                    R.id.abbreviatedTitlesCheckBoxTileView12);
            if (titleText != null) {
                id = R.id.selectCoinsTitleTextView;
                AppCompatTextView selectCoinsTitleTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.selectCoinsTitleTextView);
                if (selectCoinsTitleTextView != null) {
                    return new BlurTextBinding((BlurView) rootView, titleText, 0);
                }
            } else {
                // Leaves the block with id still set to the first view's id, so the message names
                // that view.
                break missingId;
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Uses the same null check and error message as bind, but for one fixed id, and tags the
     * result with variant 1.
     */
    public static BlurTextBinding bindCompact(View rootView) {
        AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView,
                2131365806);
        if (titleText == null) {
            String missingId = rootView.getResources().getResourceName(2131365806);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new BlurTextBinding((BlurView) rootView, titleText, 1);
    }

    @Override
    public final View getRoot() {
        switch (variant) {
            case 0:
                return rootView;
            default:
                return rootView;
        }
    }
}
