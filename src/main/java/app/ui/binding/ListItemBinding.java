/*
 * Inflates the list item layout and requires an image view and a title view under its
 * ConstraintLayout root. If either is absent, the lookups stop and a NullPointerException names
 * it. There is no type field, so getRoot always returns rootLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.fenmetix.crypto.R;

public final class ListItemBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final AppCompatImageView imageView;
    public final AppCompatTextView titleView;

    public ListItemBinding(ConstraintLayout rootLayout, AppCompatImageView imageView, AppCompatTextView titleView) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.titleView = titleView;
    }

    public static ListItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.list_item, parent, false);
        // id is set to each view's ID before it is looked up, so a missing title yields a message
        // naming the resource of R.id.list_item_title_view.
        int id = R.id.list_item_image_view;
        AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(v, R.id.list_item_image_view);
        if (imageView != null) {
            id = R.id.list_item_title_view;
            AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(v, R.id.list_item_title_view);
            if (titleView != null) {
                return new ListItemBinding(((ConstraintLayout) v), imageView, titleView);
            }
        }

        throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(id));
    }

    @Override
    public View getRoot() {
        return this.rootLayout;
    }
}
