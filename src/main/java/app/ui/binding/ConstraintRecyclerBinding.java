/*
 * Pairs a ConstraintLayout root with one RecyclerView. The constructor stores both unchanged, and
 * getRoot returns the ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ConstraintRecyclerBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootView;
    public final RecyclerView recyclerView;

    public ConstraintRecyclerBinding(ConstraintLayout rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
