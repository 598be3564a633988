/*
 * Lets the user build or edit one numeric filter made of a property, a condition and a number,
 * then saves it and returns its identifier. onCreate either loads the filter whose id arrives in
 * EXTRA_KEY_FILTER_ID or starts a new one with both choices set to -1 as "not chosen". The two row
 * views open ValuePickerActivity through the two result launchers, whose callbacks write the
 * picked index into the shared filter field and its label. The add button checks all three parts,
 * stores the filter in one repository transaction and finishes with RESULT_OK.
 */
package com.fenmetix.crypto.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.fenmetix.crypto.base.BaseKtActivity;

import com.fenmetix.crypto.models.Filter;
import com.fenmetix.crypto.portfolio.R;

import data.CoinRepository;

import com.fenmetix.crypto.Constants.Currency;
import enums.ColumnType;
import home.filter.FilterCondition;

import formatting.NumberFormatter;

import java.util.UUID;

import utils.MessageUtils;

public class CustomFiltersActivity extends BaseKtActivity implements View.OnClickListener {

    public ImageView closeButton;
    public View firstFilterView;
    public View secondFilterView;
    public View addButton;
    public TextView propertyValueLabel;
    public TextView conditionValueLabel;
    public EditText numberValueEdit;

    public String[] propertyNames;
    public String[] conditionNames;

    /**
     * The one filter this screen edits; the picker callbacks, onCreate and onClick all write to
     * it, and it is the object that gets stored.
     */
    public Filter filter = new Filter();

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * activity-result API requires; the condition index is stored exactly as picked, with no
     * offset.
     */
    public final ActivityResultLauncher<Intent> secondFilterLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    activityResult -> {
                        // A picker closed without a pick returns no Intent and changes nothing; a
                        // missing extra falls back to index 0.
                        if (activityResult.getData() == null) {
                            return;
                        }
                        int conditionIndex = activityResult.getData().getIntExtra(
                                ValuePickerActivity.KEY_NAME_INDEX,
                                0);
                        conditionValueLabel.setText(conditionNames[conditionIndex]);
                        filter.setCondition(conditionIndex);
                    });

    public final ActivityResultLauncher<Intent> firstFilterLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getData() == null) {
                            return;
                        }
                        int propertyIndex = result.getData().getIntExtra(
                                ValuePickerActivity.KEY_NAME_INDEX,
                                0);
                        propertyValueLabel.setText(propertyNames[propertyIndex]);
                        // The stored property is the picked index plus one because propertyNames
                        // drops the first column name: picking entry 0 stores 1, which is position
                        // 1 in the full ColumnType list.
                        filter.setProperty(propertyIndex + 1);
                    });

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_filters);

        init();

        final String filterId = getIntent().getStringExtra("EXTRA_KEY_FILTER_ID");
        // When a stored filter is found, its values are copied into this screen's own filter, so
        // edits and the later save keep the same identifier.
        final Filter savedFilter = CoinRepository.findById(Filter.class, filterId);
        if (savedFilter != null) {
            filter.setIdentifier(savedFilter.getIdentifier());
            filter.setProperty(savedFilter.getProperty());
            filter.setCondition(savedFilter.getCondition());
            filter.setNumber(savedFilter.getNumber());

            // Undoes the +1 offset from the property picker: a stored property 3 shows
            // propertyNames[2].
            propertyValueLabel.setText(propertyNames[filter.getProperty() - 1]);
            conditionValueLabel.setText(conditionNames[filter.getCondition()]);
            // Shows the number in the BTC number format and puts the cursor after its last
            // character so typing continues at the end.
            numberValueEdit.setText(NumberFormatter.formatNumber(filter.getNumber(), Currency.BTC));
            numberValueEdit.setSelection(numberValueEdit.getText().length());
            numberValueEdit.requestFocus();
        } else {
            // A fresh random identifier gives the new filter its own id; -1 in both choices is the
            // value the add check treats as unset.
            filter.setIdentifier(UUID.randomUUID().toString());
            filter.setProperty(-1);
            filter.setCondition(-1);
            propertyValueLabel.requestFocus();
        }

        closeButton.setOnClickListener(this);
        firstFilterView.setOnClickListener(this);
        secondFilterView.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    /**
     * Must run before onCreate shows a saved filter, because it fills the name arrays and view
     * fields that onCreate then reads.
     */
    public final void init() {
        final String[] allPropertyNames = ColumnType.getDialogNames(this);
        // Skip the first property name
        propertyNames = new String[allPropertyNames.length - 1];
        // Copies every name after index 0, so propertyNames has one entry fewer and index i here
        // is index i + 1 in the full list.
        System.arraycopy(allPropertyNames, 1, propertyNames, 0, propertyNames.length);
        conditionNames = FilterCondition.getNames(this);

        closeButton = findViewById(R.id.action_activity_custom_filters_close);
        firstFilterView = findViewById(R.id.action_activity_custom_filters_first_filter);
        secondFilterView = findViewById(R.id.action_activity_custom_filters_second_filter);
        addButton = findViewById(R.id.action_activity_custom_filters_add);
        propertyValueLabel = findViewById(R.id.label_activity_custom_filters_property_value);
        conditionValueLabel = findViewById(R.id.label_activity_custom_filters_condition_value);
        numberValueEdit = findViewById(R.id.label_activity_custom_filters_number_value);
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if (viewId == R.id.action_activity_custom_filters_close) {
            finish();
        } else if (viewId == R.id.action_activity_custom_filters_first_filter) {
            firstFilterLauncher.launch(ValuePickerActivity.createIntent(this, propertyNames), null);
        } else if (viewId == R.id.action_activity_custom_filters_second_filter) {
            secondFilterLauncher.launch(ValuePickerActivity.createIntent(this, conditionNames), null);
        } else if (viewId == R.id.action_activity_custom_filters_add) {
            // Rejects the save if either picker was never used (-1) or the text holds nothing but
            // plus and minus signs: "+-" becomes "" and counts as empty.
            if (filter.getProperty() == -1 || filter.getCondition() == -1
                    || TextUtils.isEmpty(numberValueEdit.getText().toString()
                    .replaceAll("\\+", "").replaceAll("-", ""))) {
                MessageUtils.showMessage(this, R.string.message_all_fields_required);
                return;
            }

            // Parses the raw text, signs included, into the stored number.
            filter.setNumber(NumberFormatter.parseNumber(numberValueEdit.getText().toString()));
            // The filter is written inside a repository transaction before the result is sent, so
            // the caller can look it up by the returned id.
            CoinRepository.executeTransaction(realm -> realm.insertOrUpdate(filter));

            final Intent intent = new Intent();
            intent.putExtra("EXTRA_KEY_FILTER_ID", filter.getIdentifier());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
