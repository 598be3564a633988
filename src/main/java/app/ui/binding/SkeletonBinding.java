/*
 * Wraps one root view and a type that getRoot uses to pick its cast. inflate builds the type 2
 * form from the skeleton layout, whose root is a shimmer layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fenmetix.crypto.R;

public final class SkeletonBinding implements ViewBinding {
    // Which layout variant this binding was created for.
    public final int type;
    public final View rootView;

    public SkeletonBinding(View rootView, int type) {
        this.type = type;
        this.rootView = rootView;
    }

    public static SkeletonBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.skeleton, parent, false);
        if (v != null) {
            // Type 2 reaches getRoot's default branch, which casts to ShimmerFrameLayout, matching
            // this cast; types 0 and 1 instead expect a text view root.
            return new SkeletonBinding(((ShimmerFrameLayout) v), 2);
        }

        throw new NullPointerException("rootView");
    }

    @Override
    public View getRoot() {
        switch (this.type) {
            case 0:
                return (AppCompatTextView) this.rootView;
            case 1:
                return (AppCompatTextView) this.rootView;
            default:
                return (ShimmerFrameLayout) this.rootView;
        }
    }
}
