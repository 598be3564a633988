/*
 * Holds a ConstraintLayout root with two icons and two texts, each stored exactly as the
 * constructor receives it together with a caller-chosen variant. getRoot returns that root for
 * every variant, so variant has no effect on it.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class StatsBinding implements androidx.viewbinding.ViewBinding {
    // Which layout variant this binding wraps
    public final int variant;
    public final ConstraintLayout rootView;
    public final AppCompatImageView iconOne;
    public final AppCompatImageView iconTwo;
    public final AppCompatTextView textOne;
    public final AppCompatTextView textTwo;

    public StatsBinding(ConstraintLayout rootView, AppCompatImageView iconOne, AppCompatImageView iconTwo, AppCompatTextView textOne, AppCompatTextView textTwo, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.textOne = textOne;
        this.textTwo = textTwo;
    }

    @Override
    public final View getRoot() {
        // Cases 0 to 4 and default all return rootView, so an out-of-range variant is accepted and
        // gives the same result.
        switch (variant) {
            case 0:
                return rootView;
            case 1:
                return rootView;
            case 2:
                return rootView;
            case 3:
                return rootView;
            case 4:
                return rootView;
            default:
                return rootView;
        }
    }
}
