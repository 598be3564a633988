/*
 * Wraps a ConstraintLayout root and one text view, with a variant number that does not change what
 * getRoot returns.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ToggleTextBinding implements ViewBinding {
    public final int variant;
    public final ConstraintLayout rootView;
    public final AppCompatTextView desktopText;

    public ToggleTextBinding(ConstraintLayout rootView, AppCompatTextView desktopText, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.desktopText = desktopText;
    }

    @Override
    public final View getRoot() {
        // Each of the four branches returns rootView, so callers can pass any variant value.
        switch (variant) {
            case 0:
                return rootView;
            case 1:
                return rootView;
            case 2:
                return rootView;
            default:
                return rootView;
        }
    }

}
