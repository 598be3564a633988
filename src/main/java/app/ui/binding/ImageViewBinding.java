/*
 * Binds a constraint-layout root holding one image view. inflate builds it from the image_view
 * layout and throws at once if the image is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;
import com.fenmetix.crypto.R;

public final class ImageViewBinding implements ViewBinding {

    public final int variant;
    public final ConstraintLayout rootLayout;
    public final AppCompatImageView imageView;

    public ImageViewBinding(ConstraintLayout constraintLayout, AppCompatImageView imageView, int variant) {
        this.variant = variant;
        this.rootLayout = constraintLayout;
        this.imageView = imageView;
    }

    public static ImageViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        int viewId;
        // Inflated detached: the parent only supplies layout parameters, and the view is never
        // attached here.
        View root = inflater.inflate(R.layout.image_view, parent, false);
        AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(root, R.id.image_view);
        if (imageView != null) {
            // Bindings made by inflate carry variant 1, which getRoot treats like any other value.
            return new ImageViewBinding((ConstraintLayout) root, imageView, 1);
        }
        viewId = R.id.image_view;
        // Reached only when the lookup returned null. The message names the missing view by its
        // full resource name.
        String resourceName = root.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        // Both branches return rootLayout, whatever the variant.
        switch (this.variant) {
            case 0:
                return this.rootLayout;
            default:
                return this.rootLayout;
        }
    }
}
