/*
 * Holds a root view and one text view as labelView. The two-argument constructor records variant
 * 0, and the three-argument constructor records variant 1. getRoot returns rootView either way.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public final class TextPairBinding implements androidx.viewbinding.ViewBinding {
    // Which layout variant this binding wraps
    public final int variant;
    public final View rootView;
    public final AppCompatTextView labelView;

    public TextPairBinding(View rootView, AppCompatTextView labelView) {
        this.variant = 0;
        this.rootView = rootView;
        this.labelView = labelView;
    }

    public TextPairBinding(View rootView, AppCompatTextView labelOne, AppCompatTextView labelView) {
        this.variant = 1;
        this.rootView = rootView;
        this.labelView = labelView;
    }

    @Override
    public final View getRoot() {
        // Both branches return rootView, so the two variants differ only in the number recorded.
        switch (variant) {
            case 0:
                return rootView;
            default:
                return rootView;
        }
    }
}
