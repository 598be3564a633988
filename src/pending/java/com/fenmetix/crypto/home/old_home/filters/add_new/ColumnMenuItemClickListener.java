/*
 * Deletes the column name at a fixed position when the delete menu item is chosen, then redraws
 * the list.
 */
package com.fenmetix.crypto.home.old_home.filters.add_new;

import android.view.MenuItem;
import android.widget.PopupMenu;

public final class ColumnMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    public final ChangeColumnFragment fragment;
    public final int position;

    public ColumnMenuItemClickListener(ChangeColumnFragment changeColumnFragment, int i) {
        this.fragment = changeColumnFragment;
        this.position = i;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        ChangeColumnFragment changeColumnFragment = this.fragment;
        changeColumnFragment.getClass();
        boolean handled = false;
        // Item id 0 is the only item ColumnLongClickListener adds; any other id returns false and
        // leaves the click unhandled.
        if (menuItem.getItemId() == 0) {
            changeColumnFragment.names.remove(this.position);
            changeColumnFragment.adapter.notifyDataSetChanged();
            handled = true;
        }
        return handled;
    }
}
