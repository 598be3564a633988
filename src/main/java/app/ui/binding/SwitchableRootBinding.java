/*
 * One ViewBinding class serves three layouts whose root is a frame layout, a shimmer layout or a
 * search view. The stored type says which of these the root is, and getRoot casts the container to
 * match before returning it.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.fenmetix.crypto.search_bar.CSSearchView;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.viewbinding.ViewBinding;

public final class SwitchableRootBinding implements ViewBinding {

    public final ViewGroup container;

    // Selects which kind of view the container holds
    public final int type;

    public SwitchableRootBinding(final ViewGroup container, final int type) {
        this.type = type;
        this.container = container;
    }

    @NonNull
    @Override
    public View getRoot() {
        // The casts do not change the returned object; they only check its type. Type 0 needs a
        // FrameLayout, type 1 a ShimmerFrameLayout, and any other value a CSSearchView; otherwise
        // getRoot throws ClassCastException.
        switch (type) {
            case 0: {
                return (FrameLayout) container;
            }

            case 1: {
                return (ShimmerFrameLayout) container;
            }

            default:
                return (CSSearchView) container;
        }
    }

}
