/*
 * Handles a long press on a ChangeColumnFragment column row by editing that fragment's
 * columnNames, selectedColumns and adapter directly; the position is fixed when the listener is
 * built.
 */
package filteractions;

import android.view.View;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentManager;

import com.fenmetix.crypto.home.main.filters.ChangeColumnFragment;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.util.Utils;

/**
 * A long press on a column row offers Delete, only where columns can be added (tablets) and more
 * than three are shown; the later columns move up one place.
 */
public final class ColumnLongClickListener implements View.OnLongClickListener {

    public final ChangeColumnFragment.ColumnAdapter.ColumnViewHolder holder;
    public final int position;

    public ColumnLongClickListener(ChangeColumnFragment.ColumnAdapter.ColumnViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        ChangeColumnFragment fragment = FragmentManager.findFragment(v);
        // The menu appears only on tablets with more than three names, so a delete never leaves
        // fewer than three.
        if (Utils.isTablet(fragment.requireContext()) && fragment.columnNames.size() > 3) {
            PopupMenu menu = new PopupMenu(fragment.requireContext(), v);
            menu.getMenu().add(0, 0, 0, R.string.action_delete);
            menu.setOnMenuItemClickListener(item -> {
                fragment.columnNames.remove(position);
                // Moves later selected values one slot toward the deleted position to keep them
                // matched with the names. For example, deleting position 1 of four moves slots 2
                // and 3 into slots 1 and 2.
                for (int i = position; i < fragment.selectedColumns.length - 1; i++) {
                    fragment.selectedColumns[i] = fragment.selectedColumns[i + 1];
                }
                fragment.adapter.notifyDataSetChanged();
                return true;
            });
            menu.show();
        }
        // Returns true even when no menu appears, so the press is always consumed.
        return true;
    }
}
