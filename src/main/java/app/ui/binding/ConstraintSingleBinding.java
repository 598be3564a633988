/*
 * Wraps a single ConstraintLayout that has no child fields. inflate builds one from the
 * top-traders header layout with variant 1, and getRoot returns that layout whatever the variant
 * is.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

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
        switch (variant) {
            case 0:
                return rootView;
            default:
                return rootView;
        }
    }

    /** The coin's top-traders list header (variant 1): the column titles. */
    public static ConstraintSingleBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false, so the returned view is the layout's own root rather
        // than parent. It is added afterwards only on request, and parent must then be non-null.
        // The root must be a ConstraintLayout or the cast below throws.
        View root = inflater.inflate(com.fenmetix.crypto.R.layout.item_coin_top_traders_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ConstraintSingleBinding((ConstraintLayout) root, 1);
    }
}
