/*
 * Pairs a LinearLayout root with a RecyclerView inside it, both supplied by the caller. getRoot
 * returns that LinearLayout, or null if the constructor received null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class RecyclerLinearBinding implements ViewBinding {

    public final LinearLayout rootLayout;
    public final RecyclerView recyclerView;

    public RecyclerLinearBinding(LinearLayout linearLayout, RecyclerView recyclerView) {
        this.rootLayout = linearLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
