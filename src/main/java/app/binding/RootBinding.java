/*
 * Holds the views of a layout whose root is a ConstraintLayout containing one image view, and
 * returns that root as the ViewBinding root.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class RootBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView image;

    public RootBinding(ConstraintLayout root, AppCompatImageView image) {
        this.root = root;this.image = image;
    }

    @Override
    public final View getRoot() { return root; }
}
