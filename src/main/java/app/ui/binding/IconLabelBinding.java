/*
 * Binds a constraint-layout row holding one image and one text label, tagged with a variant number
 * that the caller passes in.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class IconLabelBinding implements ViewBinding {

    public final int variant;
    public final ConstraintLayout rootLayout;
    public final AppCompatImageView iconView;
    public final AppCompatTextView labelView;

    public IconLabelBinding(ConstraintLayout constraintLayout, AppCompatImageView iconView, AppCompatTextView labelView, int variant) {
        this.variant = variant;
        this.rootLayout = constraintLayout;
        this.iconView = iconView;
        this.labelView = labelView;
    }

    @Override
    public final View getRoot() {
        // Every variant returns the same rootLayout, whether it is listed as 0 to 4 or not. The
        // variant value never changes the result and needs no range check.
        switch (this.variant) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return this.rootLayout;
            default:
                return this.rootLayout;
        }
    }
}
