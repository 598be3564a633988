/*
 * Binds a constraint-layout row of one icon, a title and three value texts. It is built only
 * through the constructor from views the caller has already found. getRoot returns the root
 * whatever the variant.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class StatsRowBinding implements ViewBinding {

    /**
     * Kept as given; getRoot returns rootLayout for every value, so no range is enforced.
     */
    public final int variant;
    public final ConstraintLayout rootLayout;
    public final AppCompatImageView iconView;
    public final AppCompatTextView titleView;
    public final AppCompatTextView valueView1;
    public final AppCompatTextView valueView2;
    public final AppCompatTextView valueView3;

    public StatsRowBinding(ConstraintLayout constraintLayout, AppCompatImageView iconView, AppCompatTextView titleView, AppCompatTextView valueView1, AppCompatTextView valueView2, AppCompatTextView valueView3, int variant) {
        this.variant = variant;
        this.rootLayout = constraintLayout;
        this.iconView = iconView;
        this.titleView = titleView;
        this.valueView1 = valueView1;
        this.valueView2 = valueView2;
        this.valueView3 = valueView3;
    }

    @Override
    public final View getRoot() {
        // Variant 0 and every other value give the same result, so adding a variant needs no
        // change here.
        switch (this.variant) {
            case 0:
                return this.rootLayout;
            default:
                return this.rootLayout;
        }
    }
}
