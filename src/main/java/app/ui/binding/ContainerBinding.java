/*
 * Wraps one already-inflated container view group as a view binding. The variant number picks
 * which container type getRoot casts the stored group to.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class ContainerBinding implements ViewBinding {

    public final int variant;
    public final ViewGroup container;

    public ContainerBinding(ViewGroup viewGroup, int variant) {
        this.variant = variant;
        this.container = viewGroup;
    }

    @Override
    public final View getRoot() {
        // Variant 0 expects a FragmentContainerView, 1 a RecyclerView, 2 a ConstraintLayout and
        // any other value a LinearLayoutCompat. A group of another type throws ClassCastException
        // here.
        switch (this.variant) {
            case 0:
                return (FragmentContainerView) this.container;
            case 1:
                return (RecyclerView) this.container;
            case 2:
                return (ConstraintLayout) this.container;
            default:
                return (LinearLayoutCompat) this.container;
        }
    }
}
