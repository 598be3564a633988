/*
 * Pairs a LinearLayout root with one RecyclerView, storing both as given; getRoot returns the
 * root, not the list.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class ScrollListBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final RecyclerView rvPosts;

    public ScrollListBinding(LinearLayout rootView, RecyclerView rvPosts) {
        this.rootView = rootView;
        this.rvPosts = rvPosts;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

}
