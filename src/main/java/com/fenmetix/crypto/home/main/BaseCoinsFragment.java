/*
 * Serves as the base for coin list tabs: it inflates a shared layout and wires the sort headers,
 * the error and empty views, and a coin RecyclerView. List preparation and loading are left to
 * subclasses through abstract hooks. onViewCreated fills sortViews, creates a CoinsAdapter over
 * CoinsManager's list, and calls setupList and then updateSortColumns. updateSortColumns maps the
 * saved column choice onto the headers and the adapter's filters. The visibility helpers switch
 * between the progress, list, error and empty states, and isLoading reads the progress view so
 * refreshIfNotLoading skips overlapping refreshes.
 */
package com.fenmetix.crypto.home.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import cc.ClickListenerAdapter;

import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.util.WrapContentLinearLayoutManager;
import com.simform.refresh.SSPullToRefreshLayout;

import enums.ColumnType;

import com.fenmetix.crypto.adapters.CoinsAdapter;
import com.fenmetix.crypto.managers.CoinsManager;

import io.realm.RealmList;

import j0.PopupItemListener;

import java.util.ArrayList;

import jl.Analytics;

import net.api.ApiClient;

import com.fenmetix.crypto.util.Utils;

import sg.FavoriteHelper;

import td.SortClickListener;

public abstract class BaseCoinsFragment extends HomeTabFragment {

    /**
     * Created in onViewCreated. updateSortColumns and the currency observer both use it, so
     * neither may run before it exists.
     */
    public CoinsAdapter coinsAdapter;

    /**
     * Holds the headers for the configurable columns in column order: index i shows column i of
     * the saved settings. The rank header is kept apart and never added here.
     */
    public final ArrayList<TextView> sortViews = new ArrayList<>();
    public TextView lastSelectedView;

    public View progressBar;
    public SSPullToRefreshLayout swipeRefreshLayout;
    public View couldNotLoadDataLayout;
    public View emptyView;
    public Group coinsGroup;

    /**
     * Passing true hides the coin group and shows the could-not-load layout. Passing false brings
     * the coin group back and hides that layout.
     */
    public final void setCoinsVisible(boolean visible) {
        if (visible) {
            coinsGroup.setVisibility(View.GONE);
            couldNotLoadDataLayout.setVisibility(View.VISIBLE);
        } else {
            if (coinsGroup.getVisibility() == View.GONE) {
                coinsGroup.setVisibility(View.VISIBLE);
            }
            if (couldNotLoadDataLayout.getVisibility() == View.VISIBLE) {
                couldNotLoadDataLayout.setVisibility(View.GONE);
            }
        }
    }

    public final void setEmptyVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Showing the loader also hides the error layout. Hiding the loader shows the refresh
     * container again but leaves the error layout as it is.
     */
    public final void setLoading(boolean show) {
        if (show) {
            swipeRefreshLayout.setVisibility(View.GONE);
            if (couldNotLoadDataLayout.getVisibility() == View.VISIBLE) {
                couldNotLoadDataLayout.setVisibility(View.GONE);
            }
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                                   @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        // Inflated against the container so layout params apply, but not attached, because the
        // fragment framework adds the view itself.
        return inflater.inflate(R.layout.fragment_base_coins, container, false);
    }

    @Override
    @CallSuper
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView sortRank = view.findViewById(R.id.action_sort_by_rank);
        sortRank.setOnClickListener(sortClickListener);
        // The list is final and outlives the view, so it is cleared first. Without this, a
        // recreated view would keep the old view's headers in front of the new ones.
        sortViews.clear();
        sortViews.add(view.findViewById(R.id.action_sort_by_name));
        sortViews.add(view.findViewById(R.id.action_sort_by_24h));
        sortViews.add(view.findViewById(R.id.action_sort_by_price));
        // Tablets get two more header slots, so up to five saved columns can be shown instead of
        // three.
        if (Utils.isTablet(requireActivity())) {
            sortViews.add(view.findViewById(R.id.action_sort_by_fourth));
            sortViews.add(view.findViewById(R.id.action_sort_by_fifth));
        }
        for (TextView sortView : sortViews) {
            sortView.setOnClickListener(sortClickListener);
        }
        lastSelectedView = sortRank;
        // Rank starts selected, with an up arrow on the end side; the third argument of the
        // relative setter is the end drawable.
        lastSelectedView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_arrow_up,
                0);
        lastSelectedView.setSelected(true);

        View refreshView =
                view.findViewById(R.id.view_fragment_home_refresh);
        swipeRefreshLayout = (SSPullToRefreshLayout) refreshView;

        progressBar = view.findViewById(R.id.progress_bar);

        couldNotLoadDataLayout = view.findViewById(R.id.layout_could_not_load_data);
        couldNotLoadDataLayout.findViewById(R.id.action_refresh)
                .setOnClickListener(new ClickListenerAdapter(this, 23));

        coinsGroup = view.findViewById(R.id.group_coins);

        emptyView = view.findViewById(R.id.view_fragment_base_coins_empty);
        view.findViewById(R.id.action_coins_list_empty_add_ico_coins)
                .setOnClickListener(new SortClickListener(this, 1));

        Context context = requireContext();

        ArrayList<Coin> coins = CoinsManager.getInstance().getCoinsList();
        // prepareData runs here before the adapter exists, and runs again inside updateSortColumns
        // below. Subclass code in it therefore sees coinsAdapter unset on the first call.
        prepareData();

        coinsAdapter = new CoinsAdapter(context, coins, true,
                coinClickListener);
        // recyclerView is a field inherited from the superclass chain.
        recyclerView = view.findViewById(R.id.recycle_fragment_home);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(requireContext()));
        recyclerView.setAdapter(coinsAdapter);

        // setupList runs after the adapter is attached. updateSortColumns runs after both because
        // it ends by calling setFilters on the adapter.
        setupList();

        updateSortColumns();

        // A Kotlin Function1 must return Unit.INSTANCE, and the method reference adapts it to a
        // LiveData observer bound to the view lifecycle. Each currency change updates the
        // adapter's currency and rebinds every row.
        Function1<Object, Unit> onCurrencyChanged = event -> {
            coinsAdapter.updateCurrency();
            coinsAdapter.notifyDataSetChanged();
            return Unit.INSTANCE;
        };
        UserSettings.getCurrencyLiveData()
                .observe(getViewLifecycleOwner(), onCurrencyChanged::invoke);
    }

    public abstract void prepareData();

    public final void updateSortColumns() {
        prepareData();

        // Without a saved UI setting, the default is three columns: name, 1-day, price.
        RealmList<Integer> columns;
        if (getUserSettings().getUiSetting() != null) {
            columns = getUserSettings().getUiSetting().getUiColumns();
        } else {
            columns = new RealmList<>();
            columns.add(ColumnType.NAME.getValue());
            columns.add(ColumnType._1D.getValue());
            columns.add(ColumnType.PRICE.getValue());
        }

        int columnsCount = columns.size();
        ColumnType[] sortColumns = new ColumnType[columnsCount];
        // Saved columns beyond the available headers are skipped, and their sortColumns slots stay
        // null. For example, a phone has three headers, so with five saved columns slots 3 and 4
        // remain null. The array passed to setFilters still has length 5.
        for (int i = 0; i < columnsCount; i++) {
            if (sortViews.size() <= i) {
                continue;
            }
            sortColumns[i] = ColumnType.fromValue(columns.get(i));
            sortViews.get(i).setVisibility(View.VISIBLE);
            // When fromValue yields null, the header gets null text instead of a short name.
            sortViews.get(i).setText(sortColumns[i] != null
                    ? sortColumns[i].getShortName(requireContext()) : null);
        }

        int invisibleColumnsCount = sortViews.size();
        // Headers past the saved column count are hidden. For example, a tablet with five headers
        // and three columns hides indexes 3 and 4. When columns outnumber headers, this loop does
        // nothing.
        for (int i = columnsCount; i < invisibleColumnsCount; i++) {
            sortViews.get(i).setVisibility(View.GONE);
        }

        coinsAdapter.setFilters(sortColumns);
    }

    public abstract void setupList();

    public abstract void onLoadStarted();

    public abstract void onLoadFinished();

    public abstract void onListUpdated();

    /** While the list loads (its progress shown) no second load starts. */
    public final boolean isLoading() {
        // Returns false before onViewCreated has found the progress view, so a refresh at that
        // point is not blocked.
        return progressBar != null && progressBar.getVisibility() == View.VISIBLE;
    }

    /** A coin tab refreshes by loading its list again. */
    @Override
    public void refresh() {
        onListUpdated();
    }

    @Override
    public final void refreshIfNotLoading() {
        // Gates the inherited refresh on the progress view, which setLoading(true) makes visible
        // and setLoading(false) hides.
        if (!isLoading()) {
            super.refreshIfNotLoading();
        }
    }

    public final CoinsAdapter getCoinsAdapter() {
        return coinsAdapter;
    }

    /**
     * Opening a coin logs its identifier with the source coin_list, then starts the detail screen
     * built for that coin.
     */
    public final CoinClickListener coinClickListener = new CoinClickListener() {
        @Override
        public void onCoinClick(Coin coin) {
            Analytics.trackCoinOpened(coin.getIdentifier(), "coin_list");
            startActivity(CoinDetailsActivity.Companion
                    .createIntent(requireContext(), coin));
        }

        @Override
        public void onCoinMenuClick(Coin coin, View v) {
            // The popup's item listener holds this fragment, the coin and the anchor view.
            PopupMenu popupMenu = Utils.createPopupMenu(v.getContext(), v,
                    R.menu.coin_list_pop_up, new PopupItemListener(BaseCoinsFragment.this,
                            coin, v, 5));
            popupMenu.setGravity(Gravity.END);
            Menu menu = popupMenu.getMenu();
            // The first menu item's title switches between add and remove depending on whether the
            // coin is a favorite, so that item must stay first in coin_list_pop_up.
            if (FavoriteHelper.isFavorite(coin)) {
                menu.getItem(0).setTitle(R.string.label_remove_favorite);
            } else {
                menu.getItem(0).setTitle(R.string.label_add_to_favorites);
            }
            popupMenu.show();
        }
    };

    public final AdClickListener adClickListener = new AdClickListener() {
        @Override
        public void onAdClick(String adNetwork, String adId) {
            // An ad click is logged as list_ad with its network name and is also reported to the
            // API by its id.
            Analytics.trackEvent("list_ad", adNetwork);
            ApiClient.INSTANCE.trackAdClick(adId);
        }
    };

    /**
     * Field initializers run during construction, before onViewCreated, so this listener is ready
     * when the headers are wired, even though it is declared last.
     */
    public final SortClickListener sortClickListener = new SortClickListener(this, 0);

}
