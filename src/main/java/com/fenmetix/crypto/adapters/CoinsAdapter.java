/*
 * Feeds a RecyclerView with coin rows plus an optional "load all coins" footer row. Every coin is
 * kept in mCoins as a CoinItem, which pairs it with an optional exchange price. mFilteredList is
 * the visible subset: it is rebuilt from the saved user filters and a typed name or symbol prefix,
 * then ordered by sortBy. setItems and filter(String) rerun that pipeline and refresh the view.
 * Each row fills its labels from the column types in mFilters, in the user's currency, and a
 * footer click asks CoinsManager to load all coins and then hides the footer.
 */
package com.fenmetix.crypto.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.Constants;
import enums.ColumnType;
import com.fenmetix.crypto.R;
import com.fenmetix.crypto.interfaces.OnCoinsItemClickListener;
import com.fenmetix.crypto.interfaces.OnCoinsLoadedListener;
import com.fenmetix.crypto.managers.CoinsManager;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.Filter;
import com.fenmetix.crypto.models.UISettings;
import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.models_kt.ExchangePrice;
import com.fenmetix.crypto.util.FilterUtil;
import com.fenmetix.crypto.util.FormatterUtils;
import com.fenmetix.crypto.util.Utils;
import com.fenmetix.crypto.util.widgets.ColoredTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class CoinsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = CoinsAdapter.class.getName();

    /**
     * View type codes. getItemViewType returns them and onCreateViewHolder picks the layout from
     * them.
     */
    private int COIN_ITEM_TYPE = 0;
    private int FOOTER_TYPE = 1;
    private OnCoinsItemClickListener mCoinsItemClickListener;
    /**
     * mCoins holds every coin the adapter was given. mFilteredList holds what is shown and is the
     * only list that sortBy reorders.
     */
    private ArrayList<CoinItem> mCoins = new ArrayList<>();
    private ArrayList<CoinItem> mFilteredList = new ArrayList<>();
    private Constants.Currency mCurrency;
    private UserSettings mUserSettings;
    private double mCurrencyExchange;
    private Context mContext;
    private String mFilterText;
    /**
     * A null sort column makes sortBy order by rank.
     */
    private Constants.Column mSortColumn = null;
    /**
     * Column types shown by each row, in label order. Label i displays mFilters[i], and setFilters
     * replaces the array.
     */
    private ColumnType[] mFilters =
        {ColumnType.NAME, ColumnType._1D, ColumnType.PRICE};
    /**
     * When true, getItemCount adds no footer row and onBindViewHolder applies no index shift.
     */
    boolean mHideLoadAllCoins;
    private boolean mIsFavorites;
    private boolean mShouldFilter;

    private Constants.SortMode mSortMode = Constants.SortMode.ASC;

    /**
     * Wraps each coin without an exchange price and shows all of them, unfiltered and unsorted,
     * until filter, setItems or sort runs. Currency and rate are read once here; updateCurrency
     * reads them again.
     */
    public CoinsAdapter(Context ctx, ArrayList<Coin> coins, boolean shouldFilter,
                        OnCoinsItemClickListener onCoinsItemClickListener) {
        mContext = ctx;
        mShouldFilter = shouldFilter;
        mUserSettings = UserSettings.get();
        for (Coin coin : coins) {
            mCoins.add(new CoinItem(coin, null));
        }
        mFilteredList.addAll(mCoins);
        mCurrency = Constants.Currency.fromSymbol(mUserSettings.getCurrencySymbol());
        mCurrencyExchange = mUserSettings.getCurrencyExchange(mCurrency);

        mFilterText = "";

        mCoinsItemClickListener = onCoinsItemClickListener;
    }

    /**
     * If the selected currency is this same coin (its symbol matches), the coin's values fall back
     * to USD so it is never priced in itself.
     */
    private Constants.Currency getCurrency(Coin coin) {
        if (mCurrency.getSymbol().equals(coin.getSymbol())) {
            return Constants.Currency.USD;
        } else {
            return mCurrency;
        }
    }

    /**
     * Returns 1 in the same self-currency case, so USD values are shown unconverted; otherwise it
     * returns the user's rate.
     */
    private double getCurrencyExchange(Coin coin) {
        if (mCurrency.getSymbol().equals(coin.getSymbol())) {
            return 1;
        } else {
            return mCurrencyExchange;
        }
    }

    /**
     * The sign follows the same rule as getCurrency, so it always matches the chosen rate.
     */
    private String getCurrencyIndicator(Coin coin) {
        if (mCurrency.getSymbol().equals(coin.getSymbol())) {
            return Constants.Currency.USD.getSign();
        } else {
            return mCurrency.getSign();
        }
    }

    private String percentFormatter(double value) {
        return FormatterUtils.formatPercent(value,true);
    }

    /**
     * Saved filters for the current UI setting apply only when shouldFilter is set and they are
     * non-null; the search text is reapplied afterwards. Without search text this method neither
     * sorts nor notifies, so setItems does both after calling it.
     */
    private void updateList() {
        mFilteredList.clear();
        if (mShouldFilter && mUserSettings.getFilters(mUserSettings.getUiSetting()) != null) {
            mFilteredList.addAll(filter(mUserSettings.getFilters(mUserSettings.getUiSetting()), mCoins));
        } else {
            mFilteredList.addAll(mCoins);
        }
        if (!TextUtils.isEmpty(mFilterText)) {
            filter(mFilterText);
        }
    }

    /**
     * The lowercased query is stored in mFilterText, so later updateList calls reapply it. Empty
     * text restores every coin without the saved filters. In that case the footer comes back
     * unless in favorites mode or all coins are already loaded.
     */
    public void filter(String charText) {
        if (TextUtils.isEmpty(mFilterText = charText.toLowerCase())) {
            mFilteredList.clear();
            mFilteredList.addAll(mCoins);
            mHideLoadAllCoins = mIsFavorites || CoinsManager.getInstance().isAllCoinsLoaded();
            sort();
        } else {
            ArrayList<CoinItem> newList = new ArrayList<>();
            // A non-empty query applies the saved user filters first when shouldFilter is set, then
            // keeps coins whose name or symbol starts with the query, in the chosen sort. The footer
            // is always hidden while searching.
            ArrayList<CoinItem> myCoins = mShouldFilter
                    ? filter(mUserSettings.getFilters(mUserSettings.getUiSetting()), mCoins) : mCoins;
            for (CoinItem coin : myCoins) {
                // For example, the query "bit" keeps a coin named "Bitcoin", and "eth" keeps a
                // coin whose symbol is "ETH".
                if (coin.coin.getName().toLowerCase().startsWith(mFilterText) ||
                        coin.coin.getSymbol().toLowerCase().startsWith(mFilterText)) {
                    newList.add(coin);
                }
            }
            mFilteredList.clear();
            mFilteredList.addAll(newList);
            mHideLoadAllCoins = true;
            sort();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count is the visible coins plus one footer when it is not hidden and the list is
        // non-empty. For example, 10 coins with the footer shown gives 11.
        return mFilteredList.size() + (mHideLoadAllCoins || mFilteredList.isEmpty() ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits after the last coin in ascending mode (position 10 with 10 coins) and at
        // position 0 in descending mode.
        return (!mHideLoadAllCoins && ((mSortMode == Constants.SortMode.ASC &&
                position == mFilteredList.size())
                || (mSortMode == Constants.SortMode.DESC && position == 0))) ? FOOTER_TYPE :
                COIN_ITEM_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == COIN_ITEM_TYPE) {
            // In descending mode with the footer at 0, coin rows start at position 1, so the list
            // index is position minus one.
            if (!mHideLoadAllCoins && mSortMode == Constants.SortMode.DESC) {
                ((CoinViewHolder) holder).bind(mFilteredList.get(position - 1));
            } else {
                ((CoinViewHolder) holder).bind(mFilteredList.get(position));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == COIN_ITEM_TYPE) {
            View view = inflater.inflate(R.layout.item_list_coins, parent, false);
            return new CoinViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_load_all_coins, parent, false);
            return new FooterViewHolder(view);
        }
    }

    /**
     * Replaces the visible list directly, bypassing the saved filters and search text. mCoins is
     * left unchanged.
     */
    public void setFilteredItems(List<CoinItem> items) {
        mFilteredList.clear();
        mFilteredList.addAll(items);
        sort();
        notifyDataSetChanged();
    }

    /**
     * Does not notify; the new columns appear when rows are next bound.
     */
    public void setFilters(ColumnType[] filters) {
        this.mFilters = filters;
    }

    /**
     * Updates adapter items without exchange prices and outside of favorites mode
     */
    public void setItems(Collection<Coin> coins, boolean updateUI) {
        setItems(coins, null, false, updateUI);
    }

    public void sort() {
        sortBy(mSortColumn, mSortMode);
    }

    /**
     * Stores column and mode so sort() can repeat them later. The column's value is looked up in
     * the UI settings' columns and converted with ColumnType.fromValue to pick the comparison.
     * Only mFilteredList is reordered, and no notify is sent.
     */
    public void sortBy(Constants.Column column, Constants.SortMode mode) {
        mSortColumn = column;
        mSortMode = mode;

        ColumnType filter;
        UISettings uiSettings = mUserSettings.getUiSetting();

        if (uiSettings == null || this.mSortColumn == null) {
            filter = null;
        } else {
            filter = ColumnType.fromValue(uiSettings.getUiColumns().get(this.mSortColumn.getValue()));
        }

        Collections.sort(mFilteredList, (el1, el2) -> {
            Coin c1 = el1.coin;
            Coin c2 = el2.coin;

            // A factor of -1 reverses every comparison below for descending mode.
            int sign = mSortMode == Constants.SortMode.DESC ? -1 : 1;
            if (filter == null) {
                // Custom coins get Integer.MAX_VALUE as their rank, so they sort after all ranked
                // coins in ascending mode and before them in descending mode.
                int rank1 = c1.isCustomCoin() ? Integer.MAX_VALUE : c1.getRank();
                int rank2 = c2.isCustomCoin() ? Integer.MAX_VALUE : c2.getRank();
                return sign * Integer.compare(rank1, rank2);
            }
            switch (filter) {
                case NAME:
                    return sign * c1.getName().compareTo(c2.getName());
                case _1H:
                    // Percent changes go through CoinItem, so an exchange price's figures win over
                    // the coin's own.
                    return sign * Double.compare(el1.percentChange1h(mCurrency),
                            el2.percentChange1h(mCurrency));
                case _1D:
                    return sign * Double.compare(el1.percentChange24hFor(mCurrency),
                            el2.percentChange24hFor(mCurrency));
                case _1W:
                    return sign * Double.compare(el1.percentChange7d(mCurrency),
                            el2.percentChange7d(mCurrency));
                case MARKET_CAP:
                    return sign * Double.compare(c1.getMarketCapUsd(), c2.getMarketCapUsd());
                case PRICE:
                    // Prices are compared in the selected currency's symbol for every coin,
                    // without the per-coin USD fallback used for display.
                    double price =
                            c1.getPriceForSort(mCurrency.getSymbol());
                    double price2 =
                            c2.getPriceForSort(mCurrency.getSymbol());
                    return sign * Double.compare(price, price2);
                case _24H_VOLUME:
                    return sign * Double.compare(c1.getVolumeUsd24H(), c2.getVolumeUsd24H());
                case AVAILABILITY_SUPLY:
                    return sign *
                            Double.compare(c1.getAvailableSupply(), c2.getAvailableSupply());
                case CS_SCORE:
                    return sign * Double.compare(c1.getCoinScore(), c2.getCoinScore());

                default:
                    return sign * (Integer.compare(c1.getRank(), c2.getRank()));
            }
        });
    }

    /**
     * Rereads currency and rate from UserSettings; it does not re-sort or notify.
     */
    public void updateCurrency() {
        mCurrency = Constants.Currency.fromSymbol(mUserSettings.getCurrencySymbol());
        mCurrencyExchange = mUserSettings.getCurrencyExchange(mCurrency);
    }

    /**
     * Update adapter items with provided list of coins
     */
    public void setItems(Collection<Coin> coins,
                         @Nullable Map<String, ExchangePrice> exchangePricesMap,
                         boolean isFavorites, boolean updateUI) {
        // Favorites mode always hides the footer. Exchange prices are matched by coin identifier,
        // and a coin with no match gets null, so its values come from the coin. With updateUI
        // false, the visible list stays as it was until the next updateList or filter call.
        mIsFavorites = isFavorites;
        mHideLoadAllCoins = isFavorites || CoinsManager.getInstance().isAllCoinsLoaded();
        mCoins.clear();
        for (Coin coin : coins) {
            ExchangePrice ep = exchangePricesMap == null ? null : exchangePricesMap.get(
                coin.getIdentifier());
            mCoins.add(new CoinItem(coin, ep));
        }
        if (updateUI) {
            updateList();
            sort();
            notifyDataSetChanged();
        }
    }

    /**
     * With null or empty filters, the given list itself is returned, not a copy. Otherwise a new
     * list holds the items that FilterUtil.coinMatches accepts.
     */
    private ArrayList<CoinItem> filter(List<Filter> filters,
                                       ArrayList<CoinItem> coins) {
        ArrayList<CoinItem> result = new ArrayList<>();
        if (filters == null || filters.isEmpty()) {
            return coins;
        }
        for (CoinItem item : coins) {
            if (FilterUtil.coinMatches(item.coin, filters)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * A click swaps the label for a progress view. An error swaps them back so the user can retry,
     * and success hides the footer.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(view -> {
                itemView.findViewById(R.id.label_load_all_coins).setVisibility(View.GONE);
                itemView.findViewById(R.id.progress_load_all_coins).setVisibility(View.VISIBLE);
                CoinsManager.getInstance().getAllCoins(new OnCoinsLoadedListener() {
                    @Override
                    public void onError() {
                        itemView.findViewById(R.id.progress_load_all_coins).setVisibility(View.GONE);
                        itemView.findViewById(R.id.label_load_all_coins).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoaded() {
                        // The flag hides the footer and the rows are refreshed at once.
                        mHideLoadAllCoins = true;
                        notifyDataSetChanged();
                    }
                });
            });
        }
    }

    /**
     * Holds three labels on phones and five on tablets, as decided by Utils.isTablet.
     */
    private class CoinViewHolder extends RecyclerView.ViewHolder {
        private TextView mRank;
        private ImageView mIcon;
        private List<ColoredTextView> mLabels = new ArrayList<>();

        CoinViewHolder(View itemView) {
            super(itemView);
            mRank = itemView.findViewById(R.id.label_coin_rank);
            mIcon = itemView.findViewById(com.fenmetix.crypto.portfolio.R.id.image_coin_icon);

            mLabels.add(itemView.findViewById(R.id.label_first));
            mLabels.add(itemView.findViewById(R.id.label_second));
            mLabels.add(itemView.findViewById(R.id.label_third));
            if (Utils.isTablet(mContext)) {
                mLabels.add(itemView.findViewById(R.id.label_fourth));
                mLabels.add(itemView.findViewById(R.id.label_fifth));
            }
        }

        /**
         * Currency, sign and rate are chosen per coin through the self-currency rule. NAME shows
         * the display name or, with an exchange price, "SYMBOL/TOCOIN - EXCHANGE". Column types
         * not handled below leave the label's text untouched.
         */
        private void setLabelView(ColoredTextView labelView, CoinItem item, ColumnType filter) {
            Coin coin = item.coin;
            ExchangePrice exchangePrice = item.exchangePrice;

            Constants.Currency currency = getCurrency(coin);
            String currencySign = getCurrencyIndicator(coin);
            double currencyExchange = getCurrencyExchange(coin);

            if (filter == ColumnType.NAME) {
                if (exchangePrice == null) {
                    labelView.setText(coin.getDisplayName());
                } else {
                    labelView.setText(String.format("%s/%s - %s",
                        coin.getSymbol(), exchangePrice.getToCoin(), exchangePrice.getExchange()));
                }
                return;
            }

            switch (filter) {
                case _24H_VOLUME:
                    if (exchangePrice != null) {
                        // Exchange volume is used as given, without the rate, but still gets the
                        // currency sign.
                        labelView.setText(FormatterUtils.formatBigPriceWithSign(exchangePrice.getVolume(), currencySign));
                    } else {
                        labelView.setText(FormatterUtils.formatBigPriceWithSign(coin.getVolumeUsd24H() * currencyExchange, currencySign));
                    }

                    break;

                case _1H:
                    double change1h = item.percentChange1h(currency);
                    // The raw change is passed along with its formatted text to setTextWithIcon.
                    labelView.setTextWithIcon(percentFormatter(change1h), change1h);

                    break;
                case _1D:
                    double change24h = item.percentChange24hFor(currency);
                    labelView.setTextWithIcon(percentFormatter(change24h), change24h);

                    break;
                case _1W:
                    double change7d = item.percentChange7d(currency);
                    labelView.setTextWithIcon(percentFormatter(change7d), change7d);

                    break;
                case MARKET_CAP:
                    labelView.setText(FormatterUtils.formatBigPriceWithSign(coin.getMarketCapUsd() * currencyExchange, currencySign));

                    break;
                case PRICE:
                    // The price label also carries the 24h change. With an exchange price, it
                    // shows that exchange's price in the pair's own sign instead.
                    if (exchangePrice == null) {
                        labelView.setText(FormatterUtils.formatPriceWithSign(
                            coin.getPriceConverted(currency.getSymbol(), currencyExchange),
                            currencySign
                        ), item.percentChange24h());
                        break;
                    }
                    labelView.setText(
                        FormatterUtils.formatPriceWithSign(
                            exchangePrice.getPrice(), exchangePrice.getPairSign()
                        ),
                        item.percentChange24h()
                    );
                    break;
                case AVAILABILITY_SUPLY:
                    // Supply is a coin count, so it is formatted with an empty sign.
                    labelView.setText(FormatterUtils.formatBigPriceWithSign(coin.getAvailableSupply(), ""));

                    break;
                case CS_SCORE:
                    labelView.setText(FormatterUtils.formatExchangeCoinValue(coin.getCoinScore()));

                    break;
            }
        }

        void bind(CoinItem item) {
            mRank.setText(String.valueOf(item.coin.getRank()));
            Coin.loadIconInto(item.coin, mIcon);

            // Label i shows column mFilters[i], and labels past the filter count are hidden. For
            // example, three filters on a tablet hide labels four and five. The null checks skip
            // layouts that lack a label view.
            for (int i = 0; i < mFilters.length; i++) {
                if (mLabels.get(i) != null) {
                    mLabels.get(i).setVisibility(View.VISIBLE);
                    setLabelView(mLabels.get(i), item, mFilters[i]);
                }
            }

            for (int i = mFilters.length; i < mLabels.size(); i++) {
                if (mLabels.get(i) != null) {
                    mLabels.get(i).setVisibility(View.GONE);
                }
            }

            // Listeners are reset on every bind so a recycled view reports the coin it now shows.
            itemView.setOnClickListener(v -> mCoinsItemClickListener.onClick(item.coin));
            itemView.setOnLongClickListener(v -> {
                mCoinsItemClickListener.onLongClick(item.coin, v);
                return true;
            });
        }
    }

    /**
     * Immutable pair of a coin and an optional exchange price. Each percent method prefers the
     * exchange's figure when one is present.
     */
    public static class CoinItem {

        @NonNull final Coin coin;
        @Nullable final ExchangePrice exchangePrice;

        public CoinItem(@NonNull Coin coin, @Nullable ExchangePrice exchangePrice) {
            this.coin = coin;
            this.exchangePrice = exchangePrice;
        }

        /**
         * Unlike percentChange24hFor, this falls back to the coin's 24h change with no currency
         * argument.
         */
        double percentChange24h() {
            if(exchangePrice != null) {
                return exchangePrice.getChange24h();
            }

            return coin.getPercentChange24H();
        }

        /**
         * Takes the exchange's 1w change when an exchange price is present.
         */
        double percentChange7d(@NonNull Constants.Currency currency) {
            if(exchangePrice != null) {
                return exchangePrice.getChange1w();
            }

            return coin.getPercentChange7D(currency.getSymbol());
        }

        double percentChange24hFor(@NonNull Constants.Currency currency) {
            if(exchangePrice != null) {
                return exchangePrice.getChange24h();
            }

            return coin.getPercentChange24H(currency.getSymbol());
        }

        double percentChange1h(@NonNull Constants.Currency currency) {
            if(exchangePrice != null) {
                return exchangePrice.getChange1h();
            }

            return coin.getPercentChange1H(currency.getSymbol());
        }
    }
}
