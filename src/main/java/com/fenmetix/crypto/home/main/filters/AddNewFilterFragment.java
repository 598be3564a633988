/*
 * Shows the filters of one UI setting as a list with a trailing add row and a save button. On view
 * creation the setting is looked up by the id in the fragment arguments, or a new one with three
 * default columns is built when that lookup gives nothing. Its filters are copied into a separate
 * list, which the adapter displays. Column dialog names and the names of the first three stored
 * columns are kept in public fields. Clicks go to action objects that receive this fragment or a
 * holder, and results of launched activities come back through the two launchers.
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

import clicks.ClickAction;

import data.CoinRepository;

import enums.ColumnType;
import home.filter.FilterCondition;

import filteractions.FilterEditorCallback;
import filteractions.FilterLongClickListener;
import filteractions.FilterResultCallback;

import app.holders.NumberFormats;

import handlers.ClickHandler;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import com.fenmetix.crypto.util.UserPref;

public class AddNewFilterFragment extends BaseHomeFragment {

    public static final int DEFAULT_VALUE = 0;

    public FilterAdapter adapter;
    public View saveButton;
    /**
     * A new list holding the setting's filters, not the setting's own list. The adapter is given
     * this same list object, so it shows any change to it once notified.
     */
    public RealmList<Filter> filters;

    public String[] dialogNames;
    public ArrayList<String> columnNames;

    public ColumnType[] columns;

    public UISettings uiSettings;

    /**
     * Both launchers are registered as field initializers because registerForActivityResult must
     * run before the fragment is started. Each hands its result to a callback built with this
     * fragment.
     */
    public final ActivityResultLauncher<Intent> launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new FilterResultCallback(this));
    public final ActivityResultLauncher<Intent> filterEditorLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new FilterEditorCallback(this));

    @Override
    public final int getPageTitle() {
        return R.string.label_filters;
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

        // Arguments are optional. Without them, or when the lookup returns null, uiSettings stays
        // null and the fallback below is used.
        if (getArguments() != null) {
            uiSettings = CoinRepository.findById(UISettings.class,
                    getArguments().getString("EXTRA_KEY_UI_SETTING_ID"));
        }

        // The fallback has a fresh random id and the columns NAME, 1D and PRICE in that order.
        // Nothing here stores it.
        if (uiSettings == null) {
            uiSettings = new UISettings();
            uiSettings.setIdentifier(UUID.randomUUID().toString());
            RealmList<Integer> columns = new RealmList<>();
            columns.add(ColumnType.NAME.getValue());
            columns.add(ColumnType._1D.getValue());
            columns.add(ColumnType.PRICE.getValue());
            uiSettings.setUiColumns(columns);
        }

        filters = new RealmList<>();
        if (uiSettings.getFilters() != null) {
            filters.addAll(uiSettings.getFilters());
        }

        // With the CS score option on, the array has 12 slots and slot 8 holds the CS score name;
        // otherwise it has 8 slots. Slots 0 to 7 are filled below in both cases.
        if (UserPref.isCsScoreEnabled()) {
            dialogNames = new String[12];
            dialogNames[8] = ColumnType.CS_SCORE.getDialogName(mContext);
        } else {
            dialogNames = new String[8];
        }

        dialogNames[0] = ColumnType.NAME.getDialogName(mContext);
        dialogNames[1] = ColumnType._1H.getDialogName(mContext);
        dialogNames[2] = ColumnType._1D.getDialogName(mContext);
        dialogNames[3] = ColumnType._1W.getDialogName(mContext);
        dialogNames[4] = ColumnType.PRICE.getDialogName(mContext);
        dialogNames[5] = ColumnType.MARKET_CAP.getDialogName(mContext);
        dialogNames[6] = ColumnType._24H_VOLUME.getDialogName(mContext);
        dialogNames[7] = ColumnType.AVAILABILITY_SUPLY.getDialogName(mContext);

        // Three placeholder names give the loop below positions 0 to 2 to overwrite with set(i,
        // ...).
        columnNames = new ArrayList<>();
        columnNames.add(getString(R.string.label_change_1w));
        columnNames.add(getString(R.string.label_24h));
        columnNames.add(getString(R.string.label_market_cap));
        saveButton = view.findViewById(R.id.action_activity_filters_save);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_activity_filters);
        // The adapter keeps a reference to the filters list built above rather than its own copy.
        adapter = new FilterAdapter(filters);
        recyclerView.setAdapter(adapter);

        // Reads the first three stored column values, so the setting must hold at least three
        // columns. A value equal to the last index of dialogNames is raised by one before lookup.
        // Without CS score the length is 8, so a stored 7 is looked up as 8; with it the length is
        // 12, so a stored 11 becomes 12.
        for (int i = 0; i < 3; i++) {
            int column = uiSettings.getUiColumns().get(i);
            if (column == dialogNames.length - 1) {
                column++;
            }
            columnNames.set(i, ColumnType.fromValue(column).getDialogName(mContext));
        }

        // Save clicks go to ClickAction with code 21 and this fragment.
        saveButton.setOnClickListener(new ClickAction(this, 21));

        // FilterEditorCallback serves as the editor launcher's result callback and, here, as the
        // adapter's row listener.
        adapter.listener = new FilterEditorCallback(this);
    }

    /**
     * Empty marker type; the adapter stores its listener only as this type.
     */
    public interface ColumnListener {

    }

    /**
     * One row per filter, then a single footer row. Position filters.size() is always the footer,
     * so the item count is one more than the filter count, and an empty list shows only the
     * footer.
     */
    public final class FilterAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int ITEM_HOLDER = 1;
        private static final int FOOTER_HOLDER = 2;

        public final List<Filter> filters;

        public ColumnListener listener;
        public FooterViewHolder footerHolder;

        public FilterAdapter(List<Filter> filters) {
            this.filters = filters;
        }

        @Override
        public final int getItemViewType(int position) {
            if (position == filters.size()) {
                return FOOTER_HOLDER;
            } else {
                return ITEM_HOLDER;
            }
        }

        @Override
        public final int getItemCount() {
            return filters.size() + 1;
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
                    // The footer holder is created once and cached. Later requests for a footer
                    // view return that same holder.
                    if (footerHolder == null) {
                        itemView = ViewInflater.inflate(parent, R.layout.item_filters_footer,
                                parent, false);
                        footerHolder = new FooterViewHolder(itemView);
                    }
                    holder = footerHolder;
                    break;
            }
            return holder;
        }

        @Override
        public final void onBindViewHolder(
                @NonNull RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case FOOTER_HOLDER:
                    // The footer has no data to bind; this only checks that the cached holder
                    // exists.
                    Objects.requireNonNull(footerHolder);
                    break;
                case ITEM_HOLDER:
                    ColumnViewHolder columnViewHolder = (ColumnViewHolder) holder;
                    Filter filter = filters.get(position);
                    // The holder keeps the bound filter so its click listeners can read the row's
                    // current filter.
                    columnViewHolder.filter = filter;
                    columnViewHolder.label.setText(filter
                            .getDisplayName(getFragment().mContext));
                    // The final label is the property name, the condition name and the number,
                    // separated by spaces. Property and condition are used as ordinal indexes into
                    // ColumnType and FilterCondition, so they must lie within those enums' ranges.
                    // The number is formatted for the default locale.
                    columnViewHolder.label.setText(
                            ColumnType.values()[filter.getProperty()]
                                    .getDialogName(getFragment().mContext) + " " +
                                    FilterCondition.values()[filter.getCondition()].getName(getFragment().mContext) + " " +
                                    NumberFormats.INSTANCE.formatNumber(filter.getNumber(), Locale.getDefault())
                    );
                    // The arrow icon follows the theme: white in dark mode, black otherwise.
                    if (UserPref.isDarkMode()) {
                        columnViewHolder.arrow.setImageResource(R.drawable.ic_arrow_right_white);
                    } else {
                        columnViewHolder.arrow.setImageResource(R.drawable.ic_arrow_right_black);
                    }
                    break;
            }
        }

        /**
         * Gives the inner classes the enclosing fragment, used here to reach its mContext.
         */
        private AddNewFilterFragment getFragment() {
            return AddNewFilterFragment.this;
        }

        public final class ColumnViewHolder
                extends RecyclerView.ViewHolder {

            public static final int DEFAULT_VALUE = 0;

            public final TextView label;
            public final ImageView arrow;
            public Filter filter;

            public ColumnViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.label_item_column_name);
                arrow = itemView.findViewById(R.id.img_item_column_arrow);
                // The listeners are set once per holder and receive the holder itself, so after
                // recycling they act on whichever filter was bound last.
                itemView.setOnClickListener(new ClickAction(this, 22));
                itemView.setOnLongClickListener(new FilterLongClickListener(this, 0));
            }
        }

        /**
         * The footer click goes to ClickHandler with code 27 and this holder.
         */
        public final class FooterViewHolder
                extends RecyclerView.ViewHolder {

            public FooterViewHolder(@NonNull View itemView) {
                super(itemView);
                itemView.setOnClickListener(new ClickHandler(this, 27));
            }
        }
    }
}
