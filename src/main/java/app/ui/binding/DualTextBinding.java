/*
 * Holds a ConstraintLayout root with two text views. bind looks both texts up by id and records
 * variant 0, while the constructor lets callers choose any variant. getRoot returns the same root
 * for every variant.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class DualTextBinding implements androidx.viewbinding.ViewBinding {
    // Which layout variant this binding wraps
    public final int variant;
    public final ConstraintLayout rootView;
    public final AppCompatTextView primaryText;
    public final AppCompatTextView secondaryText;

    public DualTextBinding(ConstraintLayout rootView, AppCompatTextView primaryText, AppCompatTextView secondaryText, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    public final View getRoot() {
        // Cases 0 to 3 and default all return rootView, so any variant value, including a negative
        // one, gives the same root.
        switch (variant) {
            case 0:
                return rootView;
            case 1:
                return rootView;
            case 2:
                return rootView;
            case 3:
                return rootView;
            default:
                return rootView;
        }
    }

    /** The binding of a layout with the two texts primary_text and secondary_text (the referrals tab's rows). */
    public static DualTextBinding bind(View view) {
        // Throws ClassCastException if the view passed is not a ConstraintLayout. A missing id
        // leaves that text field null instead of failing here.
        return new DualTextBinding((ConstraintLayout) view,
                view.findViewById(com.fenmetix.crypto.R.id.primary_text),
                view.findViewById(com.fenmetix.crypto.R.id.secondary_text), 0);
    }
}
