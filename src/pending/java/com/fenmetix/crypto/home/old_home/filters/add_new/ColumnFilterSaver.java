/*
 * Saves a ChangeColumnFragment's column and filter choices as a UISettings record and applies
 * picker results to its rows. execute runs as a Realm transaction: it builds the record, names it,
 * and then either stores it and finishes the activity with an OK result or shows an error toast
 * for a duplicate. onActivityResult updates the row whose index the fragment stored in pickedIndex
 * before it launched the picker.
 */
package com.fenmetix.crypto.home.old_home.filters.add_new;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.activities.ValuePickerActivity;
import com.fenmetix.crypto.models.Filter;
import com.fenmetix.crypto.models.UISettings;

import results.ResultListener;
import app.util.CommonUtils;
import ui.ToastUtils;
import home.filter.CoinSortType;

import io.realm.Realm;

public final class ColumnFilterSaver implements ResultListener, Realm.Transaction {

    public final ChangeColumnFragment fragment;

    public ColumnFilterSaver(ChangeColumnFragment changeColumnFragment) {
        this.fragment = changeColumnFragment;
    }

    @Override
    public void execute(Realm realm) {
        ChangeColumnFragment changeColumnFragment = this.fragment;
        changeColumnFragment.getClass();
        // The row count is only a provisional order and is replaced on the save path below.
        int count = (int) realm.where(UISettings.class).count();
        UISettings settings = (UISettings) UISettings.with(realm).setFilters(changeColumnFragment.filters).setColumns(changeColumnFragment.sortTypes).setOrder(count).createNotManaged(changeColumnFragment.uiSetting.getIdentifier());
        // sortTypes must be non-empty, because index 0 is read without a check; each entry is
        // mapped through its value to a short name.
        String string = changeColumnFragment.getString(CoinSortType.Companion.fromIndex(changeColumnFragment.sortTypes[0].getValue()).getShortNameRes());
        for (int i = 1; i < changeColumnFragment.sortTypes.length; i++) {
            StringBuilder newBuilderPair = CommonUtils.newBuilderPair(string, ", ");
            newBuilderPair.append(changeColumnFragment.getString(CoinSortType.Companion.fromIndex(changeColumnFragment.sortTypes[i].getValue()).getShortNameRes()));
            string = newBuilderPair.toString();
        }
        // Filter display names follow the column names, each after the separator given to
        // newBuilderPair, so two columns and one filter give three parts.
        for (int i2 = 0; i2 < settings.getFilters().size(); i2++) {
            StringBuilder newBuilderPair = CommonUtils.newBuilderPair(string, ", ");
            newBuilderPair.append(((Filter) settings.getFilters().get(i2)).getDisplayName(changeColumnFragment.getContext()));
            string = newBuilderPair.toString();
        }
        settings.setName(string);
        // The duplicate check sees the provisional order; a duplicate leaves the database
        // untouched and keeps the activity open.
        if (!changeColumnFragment.validator.isDuplicate(settings)) {
            changeColumnFragment.validator.getClass();
            settings.setOrder(ChartBinding.nextOrder());
            realm.copyToRealmOrUpdate(settings);
            Intent intent = new Intent();
            intent.putExtra("extra_key_ui_setting_id", changeColumnFragment.uiSetting.getIdentifier());
            changeColumnFragment.activity.setResult(-1, intent);
            changeColumnFragment.activity.finish();
            return;
        }
        ToastUtils.showMessage(changeColumnFragment.requireContext(), changeColumnFragment.getString(R.string.error_pick_proposals));
    }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        ChangeColumnFragment changeColumnFragment = this.fragment;
        changeColumnFragment.getClass();
        // Only an OK result (-1) updates the row; a cancelled picker leaves names and
        // selectedValues as they were.
        if (activityResult.getResultCode() == -1) {
            Intent data = activityResult.getData();
            int selectedIndex = ValuePickerActivity.getSelectedIndex(data);
            int i = changeColumnFragment.pickedIndex;
            String selectedValue;
            if (data != null) {
                selectedValue = data.getStringExtra("SELECTED_VALUE");
            } else {
                selectedValue = null;
            }
            // The row's text is rebuilt from the returned value through findByDialogName, and the
            // picked index is kept in selectedValues at the same row.
            changeColumnFragment.names.set(i, changeColumnFragment.getString(CoinSortType.Companion.findByDialogName(changeColumnFragment.getContext(), selectedValue).getDialogNameRes()));
            changeColumnFragment.adapter.notifyDataSetChanged();
            changeColumnFragment.selectedValues[i] = selectedIndex;
        }
    }
}
