/*
 * Lists the column names of one UI setting, with an add-column footer and a save button, and
 * records the stored column values by row in selectedColumns. The setting is found by the id in
 * the fragment arguments, or built with three default columns when absent. The names list starts
 * as placeholders and is overwritten from the stored columns, while selectedColumns gets the
 * matching values. Row clicks and long clicks carry the bound position into callbacks. The footer
 * and the save button use action objects, and editor results return through ColumnResultCallback.
 */
package com.fenmetix.crypto.home.main.filters;

import views.ViewInflater;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.home.BaseHomeFragment;
import com.fenmetix.crypto.models.Filter;
import com.fenmetix.crypto.models.UISettings;
import com.fenmetix.crypto.portfolio.R;

import callbacks.ItemClickCallback;

import clicks.ClickAction;

import data.CoinRepository;

import enums.ColumnType;

import filteractions.ColumnLongClickListener;
import filteractions.ColumnResultCallback;

import handlers.ClickHandler;
import handlers.ColumnChangeHandler;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import com.fenmetix.crypto.util.Utils;
import com.fenmetix.crypto.util.UserPref;

public class ChangeColumnFragment extends BaseHomeFragment {

    public static final int DEFAULT_VALUE = 0;

    public ColumnAdapter adapter;
    public View saveButton;
    public RealmList<Filter> filters;

    public String[] dialogNames;
    public ArrayList<String> columnNames;

    public ColumnType[] columns;
    /**
     * Stored column values indexed by row, with five slots to cover the most rows a tablet can
     * show. Slots with no stored column stay 0.
     */
    public int[] selectedColumns;

    /**
     * Starts at -1; no code in this file assigns it.
     */
    public int selectedIndex = -1;
    public UISettings uiSettings;

    /**
     * Registered at construction, as registerForActivityResult requires before start. Results go
     * to ColumnResultCallback with this fragment.
     */
    public final ActivityResultLauncher<Intent> columnEditorLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ColumnResultCallback(this));

    @Override
    public final int getPageTitle() {
        return R.string.label_columns;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filters, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing argument bundle or a null lookup result leaves uiSettings null, which triggers
        // the default below.
        if (getArguments() != null) {
            uiSettings = CoinRepository.findById(UISettings.class,
                    getArguments().getString("EXTRA_KEY_UI_SETTING_ID"));
        }

        // Default setting with a new random id and columns NAME, 1D, PRICE; it is only held in
        // memory here.
        if (uiSettings == null) {
            uiSettings = new UISettings();
            uiSettings.setIdentifier(UUID.randomUUID().toString());
            RealmList<Integer> columns = new RealmList<>();
            columns.add(ColumnType.NAME.getValue());
            columns.add(ColumnType._1D.getValue());
            columns.add(ColumnType.PRICE.getValue());
            uiSettings.setUiColumns(columns);
        }

        // Filters are copied into a fresh list; this fragment only holds them.
        filters = new RealmList<>();
        if (uiSettings.getFilters() != null) {
            filters.addAll(uiSettings.getFilters());
        }

        // 12 slots with the CS score name at index 8 when that option is on, 8 slots otherwise.
        // Indexes 0 to 7 are always set.
        if (UserPref.isCsScoreEnabled()) {
            dialogNames = new String[12];
            dialogNames[8] = ColumnType.CS_SCORE.getDialogName(getContext());
        } else {
            dialogNames = new String[8];
        }

        dialogNames[0] = ColumnType.NAME.getDialogName(getContext());
        dialogNames[1] = ColumnType._1H.getDialogName(getContext());
        dialogNames[2] = ColumnType._1D.getDialogName(getContext());
        dialogNames[3] = ColumnType._1W.getDialogName(getContext());
        dialogNames[4] = ColumnType.PRICE.getDialogName(getContext());
        dialogNames[5] = ColumnType.MARKET_CAP.getDialogName(getContext());
        dialogNames[6] = ColumnType._24H_VOLUME.getDialogName(getContext());
        dialogNames[7] = ColumnType.AVAILABILITY_SUPLY.getDialogName(getContext());

        // Five zeroed slots, filled from the stored columns by the loop below.
        selectedColumns = new int[]{0, 0, 0, 0, 0};
        // Placeholder row names that the loop overwrites. Their count sets how many rows the
        // adapter shows.
        columnNames = new ArrayList<>();
        columnNames.add(getString(R.string.label_change_1w));
        columnNames.add(getString(R.string.label_24h));
        columnNames.add(getString(R.string.label_market_cap));

        // Only a tablet whose setting stores more than three columns gets two extra rows, for five
        // in all. Phones always show three rows.
        if (Utils.isTablet(mContext) && uiSettings.getUiColumns().size() > 3) {
            columnNames.add(getString(R.string.label_total_supply));
            columnNames.add(getString(R.string.label_volume_24h));
        }

        RecyclerView recyclerView = view.findViewById(R.id.recycler_activity_filters);
        // The adapter is given columnNames itself, so the set() calls below change what it
        // displays.
        adapter = new ColumnAdapter(columnNames);
        recyclerView.setAdapter(adapter);

        saveButton = view.findViewById(R.id.action_activity_filters_save);

        // Writing index i requires a row for every stored column. Stored columns beyond the
        // available rows in columnNames or slots in selectedColumns are not shown.
        for (int i = 0; i < uiSettings.getUiColumns().size() && i < columnNames.size()
                && i < selectedColumns.length; i++) {
            // Example: on a phone with stored columns NAME, 1D and PRICE, rows 0 to 2 get those
            // dialog names, and selectedColumns becomes those three values followed by 0, 0.
            int column = uiSettings.getUiColumns().get(i);

            columnNames.set(i, ColumnType.fromValue(column).getDialogName(getContext()));
            adapter.notifyDataSetChanged();
            selectedColumns[i] = column;
        }

        // Save clicks go to ClickAction with code 23 and this fragment.
        saveButton.setOnClickListener(new ClickAction(this, 23));

        // Row events are handled by ColumnChangeHandler with code 16 and this fragment.
        adapter.listener = new ColumnChangeHandler(this, 16);
    }

    public interface ColumnListener {

    }

    /**
     * Shows one row per column name and one footer row at position items.size(), so the item count
     * is always the name count plus one.
     */
    public final class ColumnAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int ITEM_HOLDER = 1;
        private static final int FOOTER_HOLDER = 2;

        public final List<String> items;

        public ColumnListener listener;
        public AddColumnViewHolder addColumnHolder;

        public ColumnAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public final int getItemViewType(int position) {
            if (position == items.size()) {
                return FOOTER_HOLDER;
            } else {
                return ITEM_HOLDER;
            }
        }

        @Override
        public final int getItemCount() {
            return items.size() + 1;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(
                @NonNull ViewGroup parent,
                int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case ITEM_HOLDER:
                    View itemView = ViewInflater.inflate(parent, R.layout.item_saved_views_columns,
                            parent, false);
                    holder = new ColumnViewHolder(itemView);
                    break;
                case FOOTER_HOLDER:
                    // The footer holder is made once and reused for every later footer request.
                    if (addColumnHolder == null) {
                        itemView = ViewInflater.inflate(parent, R.layout.item_filters_footer,
                                parent, false);
                        addColumnHolder = new AddColumnViewHolder(itemView);
                    }
                    holder = addColumnHolder;
                    break;
            }
            return holder;
        }

        @Override
        public final void onBindViewHolder(
                @NonNull RecyclerView.ViewHolder holder,
                int position) {
            switch (getItemViewType(position)) {
                case FOOTER_HOLDER:
                    // Nothing is bound on the footer; this only checks that the cached holder
                    // exists.
                    Objects.requireNonNull(addColumnHolder);
                    break;
                case ITEM_HOLDER:
                    String columnName = items.get(position);
                    ColumnViewHolder columnViewHolder = (ColumnViewHolder) holder;

                    columnViewHolder.label.setText(columnName);
                    if (UserPref.isDarkMode()) {
                        columnViewHolder.arrow.setImageResource(R.drawable.ic_arrow_right_white);
                    } else {
                        columnViewHolder.arrow.setImageResource(R.drawable.ic_arrow_right_black);
                    }
                    // Listeners are rebuilt on every bind with the current position, so a recycled
                    // holder reports the row it now shows.
                    columnViewHolder.layout.setOnClickListener(
                            new ItemClickCallback(columnViewHolder, position, 2));
                    columnViewHolder.layout.setOnLongClickListener(
                            new ColumnLongClickListener(columnViewHolder, position));
                    break;
            }
        }

        public final class ColumnViewHolder
                extends RecyclerView.ViewHolder {

            public final TextView label;
            public final View layout;
            public final ImageView arrow;

            public ColumnViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.label_item_column_name);
                layout = itemView.findViewById(R.id.layout_select_column);
                arrow = itemView.findViewById(R.id.img_item_column_arrow);
            }
        }

        /**
         * The add-column action is visible only on tablets. On phones the footer row is still
         * present, but its action is GONE.
         */
        public final class AddColumnViewHolder
                extends RecyclerView.ViewHolder {

            public AddColumnViewHolder(View itemView) {
                super(itemView);
                TextView action = itemView.findViewById(R.id.action_footer_filter_add_new);
                // Footer clicks go to ClickHandler with code 28 and this holder. The action text
                // is then set to the add-new-column label.
                action.setOnClickListener(new ClickHandler(this, 28));
                action.setText(R.string.label_add_new_column);

                if (Utils.isTablet(ChangeColumnFragment.this.mContext)) {
                    action.setVisibility(View.VISIBLE);
                } else {
                    action.setVisibility(View.GONE);
                }
            }
        }
    }
}
