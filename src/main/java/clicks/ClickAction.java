package clicks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenmetix.crypto.activities.CustomFiltersActivity;
import com.fenmetix.crypto.home.main.filters.AddNewFilterFragment;
import com.fenmetix.crypto.home.main.filters.ChangeColumnFragment;
import com.fenmetix.crypto.models.Filter;
import com.fenmetix.crypto.models.UISettings;

import app.holders.NumberFormats;

import data.CoinRepository;

import enums.ColumnType;
import home.filter.FilterCondition;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One click listener for the filters screen; kind selects the action: 21 saves the filter list,
 * 22 opens a filter row in the filter editor, 23 saves the chosen columns.
 */
public final class ClickAction implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ClickAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 21: {
                AddNewFilterFragment fragment = (AddNewFilterFragment) target;
                save(fragment, fragment.uiSettings, fragment.filters, fragment.uiSettings.getUiColumns());
                break;
            }
            case 22: {
                AddNewFilterFragment.FilterAdapter.ColumnViewHolder holder =
                        (AddNewFilterFragment.FilterAdapter.ColumnViewHolder) target;
                AddNewFilterFragment fragment = FragmentManager.findFragment(v);
                Intent intent = new Intent(fragment.requireContext(), CustomFiltersActivity.class);
                intent.putExtra("EXTRA_KEY_FILTER_ID", holder.filter.getIdentifier());
                fragment.filterEditorLauncher.launch(intent);
                break;
            }
            default: {
                ChangeColumnFragment fragment = (ChangeColumnFragment) target;
                RealmList<Integer> columns = new RealmList<>();
                for (int i = 0; i < fragment.columnNames.size(); i++) {
                    columns.add(fragment.selectedColumns[i]);
                }
                save(fragment, fragment.uiSettings, fragment.filters, columns);
            }
        }
    }

    /**
     * Stores the view with these filters and columns, named by its columns' short names and then
     * its filters (", " between), as a new last view when it is not stored yet; the screen closes
     * with RESULT_OK and the view's "EXTRA_KEY_UI_SETTING_ID".
     */
    private static void save(Fragment fragment, UISettings settings, RealmList<Filter> filters, List<Integer> chosen) {
        // A copy: the filter tab hands in the view's own column list, which setUiColumns clears.
        List<Integer> columns = new ArrayList<>(chosen);
        StringBuilder name = new StringBuilder();
        for (Integer column : columns) {
            if (name.length() > 0) name.append(", ");
            name.append(ColumnType.fromValue(column).getShortName(fragment.requireContext()));
        }
        for (Filter filter : filters) {
            name.append(", ").append(ColumnType.fromValue(filter.getProperty()).getShortName(fragment.requireContext()))
                    .append(' ').append(FilterCondition.values()[filter.getCondition()].getName(fragment.requireContext()))
                    .append(' ').append(NumberFormats.INSTANCE.formatNumber(filter.getNumber(), Locale.getDefault()));
        }
        CoinRepository.executeTransaction(realm -> {
            if (realm.where(UISettings.class).equalTo("identifier", settings.getIdentifier()).findFirst() == null) {
                settings.setOrder((int) realm.where(UISettings.class).count());
            }
            settings.setUiColumns(columns);
            settings.setFilters(filters);
            settings.setName(name.toString());
            realm.copyToRealmOrUpdate(settings);
        });
        Intent intent = new Intent();
        intent.putExtra("EXTRA_KEY_UI_SETTING_ID", settings.getIdentifier());
        fragment.requireActivity().setResult(Activity.RESULT_OK, intent);
        fragment.requireActivity().finish();
    }
}
