package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Layouts whose only bound view is the ConstraintLayout root; the variant is supplied by the
 * caller.
 */
public final class ConstraintSingleBinding implements androidx.viewbinding.ViewBinding {
    // Which layout variant this binding wraps
    public final int variant;
    public final ConstraintLayout rootView;

    public ConstraintSingleBinding(ConstraintLayout rootView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        // Every variant gives the same root.
        switch (variant) {
            case 0:
                return rootView;
            default:
                return rootView;
        }
    }
}
