/*
 * Binds a constraint-layout row of two images and three text views. bind builds it from an already
 * inflated referral row by looking up each view by ID, and getRoot returns the row's root for any
 * variant.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class IconStatsBinding implements ViewBinding {

    public final int variant;
    public final ConstraintLayout rootLayout;
    public final AppCompatImageView iconView;
    public final AppCompatImageView iconView2;
    public final AppCompatTextView textView1;
    public final AppCompatTextView textView2;
    public final AppCompatTextView textView3;

    public IconStatsBinding(ConstraintLayout constraintLayout, AppCompatImageView iconView, AppCompatImageView iconView2, AppCompatTextView textView1, AppCompatTextView textView2, AppCompatTextView textView3, int variant) {
        this.variant = variant;
        this.rootLayout = constraintLayout;
        this.iconView = iconView;
        this.iconView2 = iconView2;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
    }

    @Override
    public final View getRoot() {
        // Both branches return rootLayout, so variant 0, which bind sets, and any other value
        // behave alike.
        switch (this.variant) {
            case 0:
                return this.rootLayout;
            default:
                return this.rootLayout;
        }
    }

    /** The binding of a referred friend's row (item_loyalty_referral: avatar, status icon, name, sparks, status). */
    public static IconStatsBinding bind(View view) {
        // The passed view must be a ConstraintLayout, or the cast throws ClassCastException. A
        // lookup that finds nothing leaves its field null, since findViewById returns null without
        // throwing and no check follows.
        return new IconStatsBinding((ConstraintLayout) view,
                view.findViewById(com.fenmetix.crypto.R.id.iv_referral_avatar),
                view.findViewById(com.fenmetix.crypto.R.id.iv_referral_status_icon),
                view.findViewById(com.fenmetix.crypto.R.id.tv_referral_name),
                view.findViewById(com.fenmetix.crypto.R.id.tv_referral_amount),
                view.findViewById(com.fenmetix.crypto.R.id.tv_referral_status), 0);
    }
}
