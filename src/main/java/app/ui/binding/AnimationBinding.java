/*
 * Holds one root view plus an int that selects which class getRoot casts it to. inflate builds the
 * type 2 form from the animation layout, whose root is a Lottie animation view, and getRoot hands
 * that root back after the matching cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.fenmetix.crypto.R;

public final class AnimationBinding implements ViewBinding {
    public final View rootView;
    // Which layout variant this binding was created for.
    public final int type;

    public AnimationBinding(View rootView, int type) {
        this.type = type;
        this.rootView = rootView;
    }

    public static AnimationBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.animation, parent, false);
        if (v != null) {
            // Type 2 falls to getRoot's default branch, which casts the root to
            // LottieAnimationView, matching the cast done here.
            return new AnimationBinding(((LottieAnimationView) v), 2);
        }

        throw new NullPointerException("rootView");
    }

    @Override
    public View getRoot() {
        switch (this.type) {
            case 0:
                return (ConstraintLayout) this.rootView;
            case 1:
                return (ConstraintLayout) this.rootView;
            default:
                return (LottieAnimationView) this.rootView;
        }
    }
}
