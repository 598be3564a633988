/*
 * Opens ValuePickerActivity with the fragment's options for one column row. pickedIndex is set
 * before launching because ColumnFilterSaver.onActivityResult reads it to find the row to update;
 * since it is a single field, only the row of the most recent launch is remembered.
 */
package com.fenmetix.crypto.home.old_home.filters.add_new;

import android.content.Intent;
import android.view.View;

import app.holders.BaseActivity;

import com.fenmetix.crypto.activities.ValuePickerActivity;

import java.util.ArrayList;
import java.util.Arrays;

public final class ValuePickerClickListener implements View.OnClickListener {

    public final FilterViewHolder holder;
    public final int position;

    public ValuePickerClickListener(FilterViewHolder filterViewHolder, int i) {
        this.holder = filterViewHolder;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        ChangeColumnFragment changeColumnFragment = (ChangeColumnFragment) this.holder.owner.source;
        BaseActivity baseActivity = changeColumnFragment.activity;
        String[] options = changeColumnFragment.options;
        Intent intent = new Intent(baseActivity, ValuePickerActivity.class);
        // The options array is copied into an ArrayList because putStringArrayListExtra takes an
        // ArrayList.
        intent.putStringArrayListExtra("VALUES_EXTRA", new ArrayList<>(Arrays.asList(options)));
        changeColumnFragment.pickedIndex = this.position;
        changeColumnFragment.valuePickerLauncher.a(intent, null);
    }
}
