/*
 * Wraps one root view whose class depends on variant. inflate creates it from the shimmer_inflated
 * layout, adds it to parent and records variant 1. getRoot casts the stored view to the class that
 * variant implies: ConstraintLayout for 0, AppCompatImageView for 1 and ShimmerFrameLayout
 * otherwise.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fenmetix.crypto.R;

public final class ShimmerInflatedBinding implements androidx.viewbinding.ViewBinding {
    // Which layout variant this binding wraps
    public final int variant;
    public final View rootView;

    public ShimmerInflatedBinding(View rootView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
    }

    public static ShimmerInflatedBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.shimmer_inflated, parent, false);
        // Added unconditionally, so parent must be non-null. The layout's root must be an
        // AppCompatImageView or the cast below throws ClassCastException.
        parent.addView(root);
        if (root == null) {
            throw new NullPointerException("rootView");
        }

        return new ShimmerInflatedBinding((AppCompatImageView) root, 1);
    }

    @Override
    public final View getRoot() {
        switch (variant) {
            case 0:
                return (ConstraintLayout) rootView;
            case 1:
                return (AppCompatImageView) rootView;
            default:
                return (ShimmerFrameLayout) rootView;
        }
    }
}
