package callbacks;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.fenmetix.crypto.activities.ValuePickerActivity;
import com.fenmetix.crypto.home.main.filters.ChangeColumnFragment;

import java.util.Arrays;
import java.util.Objects;

/** Kind 2: a column row opens the picker on the column names; the pick goes to that row. */
public final class ItemClickCallback implements View.OnClickListener {

    public final ChangeColumnFragment.ColumnAdapter.ColumnViewHolder holder;
    public final int position;
    public final int kind;

    public ItemClickCallback(ChangeColumnFragment.ColumnAdapter.ColumnViewHolder holder, int position, int kind) {
        this.holder = holder;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        ChangeColumnFragment fragment = FragmentManager.findFragment(v);
        fragment.selectedIndex = position;
        // The names stand at their column's value (dialogNames[i] is column i); unfilled slots are left out.
        String[] names = Arrays.stream(fragment.dialogNames).filter(Objects::nonNull).toArray(String[]::new);
        fragment.columnEditorLauncher.launch(ValuePickerActivity.createIntent(fragment.requireContext(), names));
    }
}
