/*
 * Changes the material navigation item view only by returning fixed resource ids for the item's
 * default margin and its layout. All other behavior comes from NavigationBarItemView.
 */
package app.navigation;

import android.content.Context;

import com.google.android.material.navigation.NavigationBarItemView;

public final class BottomNavMenuView extends NavigationBarItemView {
    @Override
    public int getItemDefaultMarginResId() {
        return 2131165311;
    }

    @Override
    public int getItemLayoutResId() {
        return 2131558516;
    }

    public BottomNavMenuView(Context context) {
        super(context);
    }
}
