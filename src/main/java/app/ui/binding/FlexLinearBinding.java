/*
 * Pairs a LinearLayoutCompat root with one FlexboxLayout, both stored as passed. getRoot returns
 * the linear root.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.flexbox.FlexboxLayout;

public final class FlexLinearBinding implements androidx.viewbinding.ViewBinding {
    public final LinearLayoutCompat rootView;
    public final FlexboxLayout tagsLayout;

    public FlexLinearBinding(LinearLayoutCompat rootView, FlexboxLayout tagsLayout) {
        this.rootView = rootView;
        this.tagsLayout = tagsLayout;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
