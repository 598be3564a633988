/*
 * Pairs a LinearLayoutCompat root with a RecyclerView; it has no factory of its own, so callers
 * locate both views and pass them to the constructor, and getRoot() returns the root unchanged.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class RecyclerListBinding implements ViewBinding {

    public final LinearLayoutCompat rootLayout;
    public final RecyclerView recyclerList;

    public RecyclerListBinding(LinearLayoutCompat rootView, RecyclerView recyclerList) {
        this.rootLayout = rootView;
        this.recyclerList = recyclerList;
    }

    @Override
    public final View getRoot() {
        return rootLayout;
    }

}
