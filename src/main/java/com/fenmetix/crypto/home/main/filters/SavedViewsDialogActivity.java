/*
 * Lists every stored UI setting sorted by its order field, checks the one in the user settings,
 * and shows market cap, 24h volume and BTC dominance taken from the launching intent. onCreate
 * must call init first, because init finds the label views and creates the adapter that the theme
 * colouring and reloadSavedViews use. The activity and its adapter share one ArrayList, so a
 * reload refills it in place and notifies the adapter. A Realm instance is opened on the first
 * reload and closed in onDestroy. Row clicks, long clicks and the add footer go to callback
 * objects built with the adapter.
 */
package com.fenmetix.crypto.home.main.filters;

import views.ViewInflater;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.models.UISettings;
import com.fenmetix.crypto.portfolio.R;

import callbacks.SavedViewClickCallback;

import com.fenmetix.crypto.Constants.Currency;

import filteractions.AddSavedViewClickListener;
import filteractions.SavedViewsCallback;

import com.fenmetix.crypto.util.FormatterUtils;

import handlers.ClickHandler;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import longclicks.LongClickAction;

import com.fenmetix.crypto.base.BaseActivity;

import com.fenmetix.crypto.util.UserPref;

public class SavedViewsDialogActivity extends BaseActivity {

    /**
     * The setting currently in the user settings, read in init. The adapter checks the row whose
     * setting equals it.
     */
    public UISettings uiSettings;
    public TextView marketCapLabel;
    public TextView marketCapValue;
    public TextView volumeLabel;
    public TextView volumeValue;
    public TextView dominanceLabel;
    public TextView dominanceValue;

    /**
     * This list is passed to the adapter in init, so the adapter's savedViews field refers to this
     * same object.
     */
    public final ArrayList<UISettings> savedViews = new ArrayList<>();
    public SavedViewsAdapter adapter;

    /**
     * One handler, code 29, shared by the three header views set in onCreate.
     */
    public final ClickHandler clickListener = new ClickHandler(this, 29);

    /**
     * Registered at construction, as registerForActivityResult requires before start. Results go
     * to SavedViewsCallback with this activity.
     */
    public final ActivityResultLauncher<Intent> launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new SavedViewsCallback(this));

    public static final int DEFAULT_VALUE = 0;

    /**
     * Opened on first reload and kept open, because the listed settings come from a query on this
     * instance. Closed and cleared in onDestroy.
     */
    private Realm realm;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_saved_views);

        // Must come first: the theme block uses the label fields, and reloadSavedViews uses the
        // adapter, both set in init.
        init();

        // Dark mode uses the dark background, white labels and dark accent values. Light mode uses
        // the light background, black labels and light accent values.
        if (UserPref.isDarkMode()) {
            findViewById(R.id.layout_saved_views).
                    setBackgroundColor(ContextCompat.getColor(this, R.color.primaryDark));
            marketCapLabel.setTextColor(Color.WHITE);
            volumeLabel.setTextColor(Color.WHITE);
            dominanceLabel.setTextColor(Color.WHITE);
            marketCapValue.setTextColor(ContextCompat.getColor(this, R.color.accentColorDark));
            volumeValue.setTextColor(ContextCompat.getColor(this, R.color.accentColorDark));
            dominanceValue.setTextColor(ContextCompat.getColor(this, R.color.accentColorDark));
        } else {
            findViewById(R.id.layout_saved_views).
                    setBackgroundColor(ContextCompat.getColor(this, R.color.primaryLight));
            marketCapLabel.setTextColor(Color.BLACK);
            volumeLabel.setTextColor(Color.BLACK);
            dominanceLabel.setTextColor(Color.BLACK);
            marketCapValue.setTextColor(ContextCompat.getColor(this, R.color.accentColorLight));
            volumeValue.setTextColor(ContextCompat.getColor(this, R.color.accentColorLight));
            dominanceValue.setTextColor(ContextCompat.getColor(this, R.color.accentColorLight));
        }

        reloadSavedViews();

        // BTC and ETH are replaced by USD before the rate lookup, so amounts are never shown in
        // those two currencies.
        Currency currency = Currency.fromSymbol(getUserSettings().getCurrencySymbol());
        if (currency == Currency.BTC || currency == Currency.ETH) {
            currency = Currency.USD;
        }
        double rate = getUserSettings()
                .getCurrencyExchange(currency);

        // Intent amounts are multiplied by the exchange rate; a missing extra gives 0.0 and shows
        // as zero. Example: a market cap of 1,000,000 with a rate of 0.9 shows as 900,000 in the
        // chosen currency.
        double marketCap = getIntent().getDoubleExtra("TAG_MARKET_CAP", 0.0) * rate;
        double volume = getIntent().getDoubleExtra("TAG_VOLUME", 0.0) * rate;

        marketCapValue.setText(FormatterUtils.formatPriceWithSign(marketCap, currency));
        // Market cap is formatted with the Currency value, while volume is formatted with only its
        // sign string.
        volumeValue.setText(FormatterUtils.formatPriceWithSign(volume, currency.getSign()));
        // Dominance is a percentage, so it is shown unscaled by the rate.
        dominanceValue.setText(FormatterUtils
                .formatPercent(getIntent().getDoubleExtra("TAG_DOMINANCE", 0.0)));

        findViewById(R.id.action_fragment_saved_views_btc_dominance)
                .setOnClickListener(clickListener);
        findViewById(R.id.action_fragment_saved_views_market_cap)
                .setOnClickListener(clickListener);
        findViewById(R.id.action_fragment_saved_views_24hour)
                .setOnClickListener(clickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check makes this safe when no reload ever opened the instance. Nulling the
        // field lets a later reload open a fresh one.
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    /**
     * Clears the shared list and refills it with every UISettings sorted by order, then notifies
     * the adapter. The adapter must already exist, so init has to run before this.
     */
    public final void reloadSavedViews() {
        savedViews.clear();
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        RealmResults<UISettings> uiSettings = realm
                .where(UISettings.class)
                .sort("order")
                .findAll();
        savedViews.addAll(uiSettings);
        adapter.notifyDataSetChanged();
    }

    public final void init() {
        uiSettings = getUserSettings().getUiSetting();
        marketCapLabel = findViewById(R.id.label_fragment_saved_views_market_cap);
        marketCapLabel.setText(getString(R.string.label_market_cap).concat(":"));
        marketCapValue = findViewById(R.id.label_fragment_saved_views_market_cap_value);
        volumeLabel = findViewById(R.id.label_fragment_saved_views_24hour);
        volumeLabel.setText(getString(R.string.label_vol_24h).concat(":"));
        volumeValue = findViewById(R.id.label_fragment_saved_views_24hour_value);
        dominanceLabel = findViewById(R.id.label_fragment_saved_views_btc_dominance);
        dominanceLabel.setText(getString(R.string.btc_dominance).concat(":"));
        dominanceValue = findViewById(R.id.label_fragment_saved_views_btc_dominance_value);

        // The adapter is given the activity's savedViews list itself, plus a SavedViewsCallback as
        // its listener.
        adapter = new SavedViewsAdapter(SavedViewsDialogActivity.this,
                savedViews,
                new SavedViewsCallback(this));

        RecyclerView rv = findViewById(R.id.recycler_fragment_navigation_drawer);
        rv.setAdapter(adapter);
        // A vertical linear layout manager.
        rv.setLayoutManager(new LinearLayoutManager(SavedViewsDialogActivity.this));
    }

    public interface SavedViewsListener {

    }

    /**
     * One row per saved setting, then one add footer at position savedViews.size(). The item count
     * is always the number of settings plus one.
     */
    public final class SavedViewsAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int FOOTER_HOLDER = 1;
        private static final int ITEM_HOLDER = 2;

        public final ArrayList<UISettings> savedViews;
        public final BaseActivity activity;

        public SavedViewsListener listener;

        public SavedViewsAdapter(BaseActivity activity,
                                 ArrayList<UISettings> savedViews,
                                 SavedViewsListener listener) {
            this.savedViews = savedViews;
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public final int getItemViewType(int position) {
            if (position == savedViews.size()) {
                return FOOTER_HOLDER;
            } else {
                return ITEM_HOLDER;
            }
        }

        @Override
        public final int getItemCount() {
            return savedViews.size() + 1;
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(
                @NonNull ViewGroup parent,
                int viewType) {
            // Any type other than ITEM_HOLDER gets a footer, whose radio button drawable is
            // replaced with a plus icon.
            if (viewType == ITEM_HOLDER) {
                View itemView = ViewInflater.inflate(parent, R.layout.item_saved_view,
                        parent, false);
                return new SavedViewHolder(itemView);
            } else {
                View itemView = ViewInflater.inflate(parent, R.layout.footer_saved_views,
                        parent, false);
                AppCompatRadioButton label = itemView.findViewById(R.id.label_footer_saved_views);
                label.setButtonDrawable(R.drawable.ic_plus);
                return new FooterViewHolder(itemView);
            }
        }

        @Override
        public final void onBindViewHolder(
                @NonNull RecyclerView.ViewHolder holder,
                int position) {
            // Binding is chosen by holder class rather than by position.
            if (holder instanceof SavedViewHolder) {
                SavedViewHolder viewHolder = (SavedViewHolder) holder;
                // The holder keeps the bound setting so its click and long-click listeners can
                // reach it.
                viewHolder.uiSettings = savedViews.get(position);

                viewHolder.radioButton
                        .setSupportButtonTintList(ContextCompat
                                .getColorStateList(SavedViewsDialogActivity.this, UserPref.isDarkMode()
                                        ? R.color.radio_dark_mode
                                        : R.color.radio_light_mode));
                viewHolder.radioButton
                        .setTextColor(ContextCompat
                                .getColorStateList(SavedViewsDialogActivity.this, !UserPref.isDarkMode()
                                        ? R.color.radio_light_mode
                                        : R.color.radio_dark_mode));

                viewHolder.radioButton.setText(viewHolder.uiSettings.getShortDisplayName(activity));
                // The unqualified uiSettings resolves to the activity's field, since the adapter
                // has none. Only the row equal to the current setting is checked.
                viewHolder.radioButton.setChecked(viewHolder.uiSettings.equals(uiSettings));
                // Listeners are rebuilt on each bind with this adapter and the holder: click code
                // 24, long-click code 1.
                viewHolder.radioButton.setOnClickListener(
                        new SavedViewClickCallback(this, viewHolder, 24));
                viewHolder.radioButton.setOnLongClickListener(
                        new LongClickAction(this, viewHolder, 1));
            } else if (holder instanceof FooterViewHolder) {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                // The footer's add listener and its theme accent colour are reapplied on every
                // bind.
                footerViewHolder.label.setOnClickListener(new AddSavedViewClickListener(this, 0));
                footerViewHolder.label.setTextColor(
                        ContextCompat.getColor(activity,
                                UserPref.isDarkMode() ? R.color.accentColorDark
                                        : R.color.accentColorLight));
            }
        }

        public final class SavedViewHolder
                extends RecyclerView.ViewHolder {

            public final AppCompatRadioButton radioButton;

            public UISettings uiSettings;

            public SavedViewHolder(View itemView) {
                super(itemView);
                radioButton = itemView.findViewById(R.id.label_item_navigation_drawer_name);
            }
        }

        public final class FooterViewHolder
                extends RecyclerView.ViewHolder {

            public final TextView label;

            public FooterViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.label_footer_saved_views);
            }
        }
    }
}
