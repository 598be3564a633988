/*
 * Pairs a LinearLayout root with a RecyclerView inside it; the constructor stores both, and
 * getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class ListLinearBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final RecyclerView homeList;

    public ListLinearBinding(LinearLayout rootView, RecyclerView homeList) {
        this.rootView = rootView;
        this.homeList = homeList;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
