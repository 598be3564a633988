/*
 * Wraps one root view whose class is set by variant. getRoot casts it to LinearLayoutCompat for 0,
 * ConstraintLayout for 1 and LottieAnimationView otherwise, so a view that does not match its
 * variant makes getRoot throw ClassCastException.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

public final class VariantRootBinding implements androidx.viewbinding.ViewBinding {
    // Which layout variant this binding wraps
    public final int variant;
    public final View rootView;

    public VariantRootBinding(View rootView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        switch (variant) {
            case 0:
                return (LinearLayoutCompat) rootView;
            case 1:
                return (ConstraintLayout) rootView;
            default:
                return (LottieAnimationView) rootView;
        }
    }
}
