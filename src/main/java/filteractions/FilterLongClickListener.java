/*
 * Shows an Edit/Delete popup when a filter row in AddNewFilterFragment is long-pressed.
 */
package filteractions;

import android.view.View;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentManager;

import com.fenmetix.crypto.home.main.filters.AddNewFilterFragment;
import com.fenmetix.crypto.portfolio.R;

/** A long press on a filter row offers Edit (as a tap) and Delete (the row leaves the list). */
public final class FilterLongClickListener implements View.OnLongClickListener {

    public final AddNewFilterFragment.FilterAdapter.ColumnViewHolder holder;
    public final int kind;

    public FilterLongClickListener(AddNewFilterFragment.FilterAdapter.ColumnViewHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View v) {
        AddNewFilterFragment fragment = FragmentManager.findFragment(v);
        PopupMenu menu = new PopupMenu(fragment.requireContext(), v);
        menu.getMenu().add(0, 0, 0, R.string.action_edit);
        menu.getMenu().add(0, 1, 1, R.string.action_delete);
        menu.setOnMenuItemClickListener(item -> {
            // Item id 0 is Edit: performClick replays a tap, so the row's own click handler opens
            // the editor.
            if (item.getItemId() == 0) {
                v.performClick();
            } else {
                // Removes the holder's filter by equality rather than by index, taking out the
                // first equal entry in the list.
                fragment.filters.remove(holder.filter);
                fragment.adapter.notifyDataSetChanged();
            }
            return true;
        });
        menu.show();
        // Returning true consumes the press, so no ordinary click follows it.
        return true;
    }
}
