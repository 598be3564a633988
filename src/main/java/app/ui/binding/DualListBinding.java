/*
 * Wraps a RecyclerView root together with a RecyclerView field, tagged with a variant number that
 * getRoot ignores.
 */
package app.ui.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class DualListBinding implements ViewBinding {
    /**
     * Set by whoever calls the constructor; the shown code gives it no meaning beyond the switch
     * below.
     */
    public final int variant;
    public final RecyclerView rootView;
    public final RecyclerView recyclerView;

    public DualListBinding(RecyclerView rootView, RecyclerView recyclerView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public final View getRoot() {
        // All four branches return rootView, so getRoot gives the same view for any variant,
        // including negative or unknown values.
        switch (variant) {
            case 0:
                return rootView;
            case 1:
                return rootView;
            case 2:
                return rootView;
            default:
                return rootView;
        }
    }

}
