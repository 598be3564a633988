/*
 * Holds a ConstraintLayout root, an icon and two texts. The two constructors take the same views
 * in different orders and record which order was used: variant 1 for icon first, variant 0 for
 * primary text first. getRoot returns the root for both.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class TwoTextBinding implements androidx.viewbinding.ViewBinding {
    // Which layout variant this binding wraps
    public final int variant;
    public final ConstraintLayout rootView;
    public final ImageView iconView;
    public final TextView primaryText;
    public final TextView secondaryText;

    public TwoTextBinding(ConstraintLayout rootView, ImageView iconView, TextView primaryText, TextView secondaryText) {
        this.variant = 1;
        this.rootView = rootView;
        this.iconView = iconView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    /**
     * The overload is chosen from the static types of the second and third arguments. Bare null in
     * both positions makes the call ambiguous, because neither ImageView nor TextView extends the
     * other.
     */
    public TwoTextBinding(ConstraintLayout rootView, TextView primaryText, ImageView iconView, TextView secondaryText) {
        this.variant = 0;
        this.rootView = rootView;
        this.primaryText = primaryText;
        this.iconView = iconView;
        this.secondaryText = secondaryText;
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
