package handlers;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.fenmetix.crypto.activities.CustomFiltersActivity;
import com.fenmetix.crypto.home.main.filters.AddNewFilterFragment;
import com.fenmetix.crypto.home.main.filters.ChangeColumnFragment;
import com.fenmetix.crypto.home.main.filters.SavedViewsDialogActivity;
import com.fenmetix.crypto.portfolio.R;

/**
 * One click listener for several views; kind selects the action: 27 the filter list's add row
 * opens an empty filter editor, 28 the column list's add row adds a column row (five at most),
 * 29 a market figure of the saved views dialog closes the dialog.
 */
public final class ClickHandler implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ClickHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 27: {
                AddNewFilterFragment fragment = FragmentManager.findFragment(v);
                fragment.launcher.launch(new Intent(fragment.requireContext(), CustomFiltersActivity.class));
                break;
            }
            case 28: {
                ChangeColumnFragment fragment = FragmentManager.findFragment(v);
                if (fragment.columnNames.size() < 5) {
                    fragment.columnNames.add(fragment.getString(R.string.action_none));
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            }
            default:
                ((SavedViewsDialogActivity) target).finish();
        }
    }
}
