/*
 * Pairs a constraint-layout root with the RecyclerView it contains. The constructor takes both
 * views as given, with no lookups or checks, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class RecyclerCardBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;
    public final RecyclerView recyclerView;

    public RecyclerCardBinding(ConstraintLayout constraintLayout, RecyclerView recyclerView) {
        this.rootLayout = constraintLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
