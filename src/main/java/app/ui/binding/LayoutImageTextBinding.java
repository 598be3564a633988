/*
 * Holds a LinearLayout root with an image view and a text view, plus a variant chosen by the
 * caller.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class LayoutImageTextBinding implements androidx.viewbinding.ViewBinding {
    // Which layout variant this binding wraps
    public final int variant;
    public final LinearLayout rootView;
    public final ImageView iconView;
    public final TextView titleView;

    public LayoutImageTextBinding(LinearLayout rootView, ImageView iconView, TextView titleView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.iconView = iconView;
        this.titleView = titleView;
    }

    @Override
    public final View getRoot() {
        // Case 0 and default both return rootView, so the variant never changes which view is
        // returned.
        switch (variant) {
            case 0:
                return rootView;
            default:
                return rootView;
        }
    }
}
