/*
 * Pairs a LinearLayoutCompat root with one RecyclerView. It only stores what the constructor
 * receives, and getRoot returns the root, not the list.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class RecyclerContainerBinding implements ViewBinding {
    public final LinearLayoutCompat rootView;
    public final RecyclerView rawPostsRecyclerView;

    public RecyclerContainerBinding(LinearLayoutCompat rootView, RecyclerView rawPostsRecyclerView) {
        this.rootView = rootView;
        this.rawPostsRecyclerView = rawPostsRecyclerView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

}
