/*
 * Wraps a single root view with a layoutType tag; getRoot() casts it to FragmentContainerView for
 * type 0 and to GradientTextView for any other value.
 */
package app.ui.binding;

import android.view.View;

import androidx.fragment.app.FragmentContainerView;

import com.fenmetix.crypto.util.widgets.GradientTextView;

import androidx.viewbinding.ViewBinding;

public final class FragmentContainerBinding implements ViewBinding {

    // 0: fragment container root, otherwise a gradient text root
    public final int layoutType;
    public final View rootView;

    /**
     * Nothing here ties layoutType to the view's class; a mismatch surfaces only as a
     * ClassCastException in getRoot().
     */
    public FragmentContainerBinding(View rootView, int layoutType) {
        this.layoutType = layoutType;
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        return switch (layoutType) {
            case 0 -> (FragmentContainerView) rootView;
            default -> (GradientTextView) rootView;
        };
    }

}
