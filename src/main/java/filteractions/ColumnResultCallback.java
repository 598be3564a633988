/*
 * Applies the column picker's result to the row ChangeColumnFragment has selected, updating its
 * label, its stored value and the list together.
 */
package filteractions;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.fenmetix.crypto.activities.ValuePickerActivity;
import com.fenmetix.crypto.home.main.filters.ChangeColumnFragment;

import enums.ColumnType;

/** The column picker's answer: the selected row shows the picked column and keeps its value. */
public final class ColumnResultCallback implements ActivityResultCallback<ActivityResult> {

    public final ChangeColumnFragment fragment;

    public ColumnResultCallback(ChangeColumnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // A cancelled pick, missing data or no selected row (an index below zero) leaves
        // everything unchanged.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null || fragment.selectedIndex < 0) {
            return;
        }
        // A missing index extra reads as 0, which gives ColumnType.fromValue(0).
        ColumnType column = ColumnType.fromValue(result.getData().getIntExtra(ValuePickerActivity.KEY_NAME_INDEX, 0));
        // The name and the value are written at the same index, so the two arrays stay aligned.
        fragment.columnNames.set(fragment.selectedIndex, column.getDialogName(fragment.requireContext()));
        fragment.selectedColumns[fragment.selectedIndex] = column.getValue();
        fragment.adapter.notifyDataSetChanged();
    }
}
