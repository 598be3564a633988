/*
 * Long-press handler for a column row that offers a delete menu, whose item is then handled by
 * ColumnMenuItemClickListener for the same position.
 */
package com.fenmetix.crypto.home.old_home.filters.add_new;

import android.view.View;
import android.widget.PopupMenu;

import com.fenmetix.crypto.R;

import java.util.List;

public final class ColumnLongClickListener implements View.OnLongClickListener {

    public final FilterViewHolder holder;
    public final int position;

    public ColumnLongClickListener(FilterViewHolder filterViewHolder, int i) {
        this.holder = filterViewHolder;
        this.position = i;
    }

    @Override
    public final boolean onLongClick(View view) {
        FilterViewHolder filterViewHolder = this.holder;
        // The menu appears only when the table_long_taps resource is true and more than three rows
        // exist, so this path never deletes below three rows.
        if (((ChangeColumnFragment) filterViewHolder.owner.source).activity.getResources().getBoolean(R.bool.table_long_taps) && ((List) filterViewHolder.owner.data).size() > 3) {
            ChangeColumnFragment changeColumnFragment = (ChangeColumnFragment) this.holder.owner.source;
            changeColumnFragment.getClass();
            PopupMenu popupMenu = new PopupMenu(changeColumnFragment.getContext(), view);
            popupMenu.getMenu().add(0, 0, 0, R.string.action_delete);
            popupMenu.setOnMenuItemClickListener(new ColumnMenuItemClickListener(changeColumnFragment, this.position));
            popupMenu.show();
        }
        // Returning true consumes every long press, even when no menu is shown.
        return true;
    }
}
