/*
 * Receives ValuePickerActivity results for CustomFiltersActivity and writes the choice into its
 * filter and the matching view. kind 0 handles the condition picker, and any other kind handles
 * the property picker. On both paths, a result other than OK changes nothing, and a null result
 * intent sets the shown text to null.
 */
package com.fenmetix.crypto.home.old_home.filters.add_new;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import com.fenmetix.crypto.activities.ValuePickerActivity;

import results.ResultListener;
import home.filter.CoinSortType;

public final class CustomFilterResultListener implements ResultListener {

    public final CustomFiltersActivity activity;
    /**
     * 0 selects the condition path; every other value selects the property path.
     */
    public final int kind;

    public CustomFilterResultListener(CustomFiltersActivity customFiltersActivity, int i) {
        this.kind = i;
        this.activity = customFiltersActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        String selectedValue;
        ActivityResult activityResult = (ActivityResult) obj;
        CustomFiltersActivity customFiltersActivity = this.activity;
        int i = this.kind;
        switch (i) {
            case 0:
                customFiltersActivity.getClass();
                if (activityResult.getResultCode() == -1) {
                    Intent data = activityResult.getData();
                    if (data != null) {
                        selectedValue = data.getStringExtra("SELECTED_VALUE");
                    } else {
                        selectedValue = null;
                    }
                    int selectedIndex = ValuePickerActivity.getSelectedIndex(data);
                    customFiltersActivity.conditionView.setText(selectedValue);
                    // The condition is stored as the picked index itself, not as the displayed
                    // text.
                    customFiltersActivity.filter.setCondition(selectedIndex);
                    return;
                }
                return;
            default:
                customFiltersActivity.getClass();
                if (activityResult.getResultCode() == -1) {
                    Intent data2 = activityResult.getData();
                    if (data2 != null) {
                        selectedValue = data2.getStringExtra("SELECTED_VALUE");
                    } else {
                        selectedValue = null;
                    }
                    int selectedIndex = ValuePickerActivity.getSelectedIndex(data2);
                    customFiltersActivity.propertyView.setText(selectedValue);
                    // The picked index must be a valid position in propertyNames; the name at that
                    // position is mapped through findByDialogName to the stored property value.
                    customFiltersActivity.filter.setProperty(CoinSortType.Companion.findByDialogName(customFiltersActivity, (String) customFiltersActivity.propertyNames.get(selectedIndex)).getValue());
                    return;
                }
                return;
        }
    }
}
