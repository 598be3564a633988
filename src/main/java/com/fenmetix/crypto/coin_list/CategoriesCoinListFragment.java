/*
 * Shows a sortable list of coins with pull to refresh, a loading animation and sort headers, and
 * opens coin details when a row is tapped. onCreateView inflates the layout and builds the binding
 * by hand. onViewCreated creates the CoinListViewModel through a custom factory, wires refresh,
 * adapter and sort clicks, then observes currency, coin data, loading state, the view model's coin
 * list and its sort indicator. onCoinListUpdated maps incoming coin data into CoinListItem rows
 * priced in the selected currency and stores them in the view model's allCoins. In this class, the
 * adapter is fed only from the view model's coinList. binding must be set by onCreateView before
 * the init methods run, and viewModel must be set before any observer or loadCoins uses it.
 */
package com.fenmetix.crypto.coin_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenmetix.crypto.base.BaseKtFragment;
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity;
import com.fenmetix.crypto.empty_view.EmptyStateView;
import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.portfolio.R;
import com.simform.refresh.SSPullToRefreshLayout;
import androidx.lifecycle.ViewModel;
import app.context.PreferenceStore;
import app.holders.StringProvider;
import com.fenmetix.crypto.category.viewmodel.CoinListViewModel;
import com.walletconnect.CategoryCoinRepository;
import com.walletconnect.CategoriesRefreshListener;
import com.walletconnect.CategoryHelper;
import com.walletconnect.CoinListAdapter;
import com.walletconnect.CoinListItem;
import com.walletconnect.CoinListMapper;
import com.walletconnect.CoinListState;
import com.walletconnect.CoinListUpdateListener;
import app.coins.dto.CoinDTO;
import com.walletconnect.CoinsChangeHandler;
import kotlin.collections.CollectionsKt;
import com.walletconnect.CurrencyChangeHandler;
import app.coins.dto.CurrencyModel;
import app.holders.CurrencySettings;
import formatting.CurrencyFormatter;
import com.walletconnect.FragmentCoinListBinding;
import kotlin.jvm.internal.Intrinsics;
import com.walletconnect.LoadingChangeHandler;
import com.walletconnect.SortByNameClickListener;
import com.walletconnect.SortByPriceClickListener;
import com.walletconnect.SortByRankClickListener;
import com.walletconnect.SortBy24hClickListener;
import kotlin.Unit;

import androidx.viewbinding.ViewBindings;
import com.walletconnect.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class CategoriesCoinListFragment extends BaseKtFragment implements CoinListUpdateListener {

    public static final int INITIAL_VALUE = 0;
    /**
     * Built in the constructor, so it exists before any view. Its click lambda calls
     * requireContext, which works here because clicks arrive only from the attached view.
     */
    public final CoinListAdapter coinAdapter;
    public CoinListViewModel viewModel;
    public CategoryHelper categoryHelper;
    public boolean initialLoad;
    public FragmentCoinListBinding binding;

    public CategoriesCoinListFragment() {
        coinAdapter = new CoinListAdapter(it -> {
            CoinListItem item = (CoinListItem) it;
            Context context = requireContext();
            Intent intent = new Intent(context, CoinDetailsActivity.class);
            // Only the row's id is handed to the details screen, under the EXTRA_KEY_COIN_ID
            // extra.
            intent.putExtra("EXTRA_KEY_COIN_ID", item.id);
            startActivity(intent);
            return Unit.INSTANCE;
        });
        initialLoad = true;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The container supplies layout params; attachToRoot is false because the fragment manager
        // attaches the returned root itself.
        View inflate = inflater.inflate(R.layout.fragment_coin_list, container, false);
        // i tracks the id being looked up, so if, for example, rv_coin_list is missing, the thrown
        // message names that view.
        int i = R.id.empty_view_coins;
        EmptyStateView emptyStateView = (EmptyStateView) ViewBindings.findChildViewById(inflate, i);
        if (emptyStateView != null) {
            i = R.id.guideline;
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(inflate, i);
            if (guideline != null) {
                i = R.id.loading_coin_list;
                LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(inflate, i);
                if (lottieAnimationView != null) {
                    i = R.id.refresh_layout_coin_list;
                    SSPullToRefreshLayout sSPullToRefreshLayout = (SSPullToRefreshLayout) ViewBindings.findChildViewById(inflate, i);
                    if (sSPullToRefreshLayout != null) {
                        i = R.id.rv_coin_list;
                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, i);
                        if (recyclerView != null) {
                            i = R.id.sort_view_coin_list;
                            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(inflate, i);
                            if (constraintLayout != null) {
                                i = R.id.tv_sort_by_24h_coin_list;
                                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(inflate, i);
                                if (appCompatTextView != null) {
                                    i = R.id.tv_sort_by_name_coin_list;
                                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, i);
                                    if (appCompatTextView2 != null) {
                                        i = R.id.tv_sort_by_price_coin_list;
                                        AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, i);
                                        if (appCompatTextView3 != null) {
                                            i = R.id.tv_sort_by_rank_coin_list;
                                            AppCompatTextView appCompatTextView4 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, i);
                                            if (appCompatTextView4 != null) {
                                                // The guideline and the sort_view_coin_list
                                                // container must exist, or inflation throws, but
                                                // neither is stored in the binding.
                                                ConstraintLayout constraintLayout2 = (ConstraintLayout) inflate;
                                                this.binding = new FragmentCoinListBinding(constraintLayout2, emptyStateView, lottieAnimationView, sSPullToRefreshLayout, recyclerView, appCompatTextView, appCompatTextView2, appCompatTextView3, appCompatTextView4);
                                                Intrinsics.checkNotNullExpressionValue(constraintLayout2, "binding.root");
                                                return constraintLayout2;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The application context outlives this fragment, and the objects built in the factory
        // live as long as the view model.
        Context context = requireContext().getApplicationContext();
        // A provider scoped to this fragment returns the existing view model when the view is
        // recreated, so the factory runs only when none exists yet.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new CoinListViewModel(new CategoryCoinRepository(), new StringProvider(context),
                        new PreferenceStore(context, context.getPackageName() + "_preferences"), new CoinListMapper());
            }
        }).get(CoinListViewModel.class);
        // These three calls read binding, which onCreateView must already have set; each throws if
        // it is still null.
        initSwipeRefresh();
        initCoinListAdapter();
        initClicks();
        // Every observer is bound to the view lifecycle, so it is removed when the view is
        // destroyed and added again with the next view.
        UserSettings.getCurrencyLiveData().observe(getViewLifecycleOwner(), new FunctionObserver(new CurrencyChangeHandler(this)));
        CoinListViewModel categoriesCoinListViewModel = viewModel;
        if (categoriesCoinListViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        categoriesCoinListViewModel.coinRepository.coinsLiveData.observe(getViewLifecycleOwner(), new FunctionObserver(new CoinsChangeHandler(this)));
        CoinListViewModel categoriesCoinListViewModel2 = viewModel;
        if (categoriesCoinListViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        categoriesCoinListViewModel2.coinRepository.loadingLiveData.observe(getViewLifecycleOwner(), new FunctionObserver(new LoadingChangeHandler(this)));
        // Each new list from the view model goes straight to the adapter.
        viewModel.coinList.observe(getViewLifecycleOwner(), coinAdapter::submit);
        viewModel.sortIndicator.observe(getViewLifecycleOwner(), indicator -> {
            // The tapped header shows the order's arrow (after the text for rank and name, before it for 24h and price).
            for (AppCompatTextView header : new AppCompatTextView[]{binding.tvSortByRank, binding.tvSortByName, binding.tvSortBy24h, binding.tvSortByPrice}) {
                // Only the header whose id equals first gets drawable third. Every other header
                // gets 0, which clears an arrow left by an earlier sort. second picks the slot: 1
                // places the arrow at the start, 0 at the end, and any other value shows no arrow.
                int arrow = header.getId() == indicator.getFirst() ? indicator.getThird() : 0;
                header.setCompoundDrawablesRelativeWithIntrinsicBounds(indicator.getSecond() == 1 ? arrow : 0, 0, indicator.getSecond() == 0 ? arrow : 0, 0);
            }
        });
    }

    private void initSwipeRefresh() {
        FragmentCoinListBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        final SSPullToRefreshLayout sSPullToRefreshLayout = binding.refreshLayoutCoinList;
        Intrinsics.checkNotNullExpressionValue(sSPullToRefreshLayout, "initSwipeRefresh$lambda$5");
        // Pull-to-refresh events go to a CategoriesRefreshListener that holds this fragment.
        ViewUtils.setRefreshListener(sSPullToRefreshLayout, new CategoriesRefreshListener(this));
    }

    private void initCoinListAdapter() {
        FragmentCoinListBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.rvCoinList.setAdapter(coinAdapter);
        // With no item animator, list changes are applied without change animations.
        binding.rvCoinList.setItemAnimator(null);
    }

    private void initClicks() {
        FragmentCoinListBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.tvSortByRank.setOnClickListener(new SortByRankClickListener(this, 1));
        binding.tvSortByName.setOnClickListener(new SortByNameClickListener(this, 1));
        binding.tvSortBy24h.setOnClickListener(new SortBy24hClickListener(this, 1));
        binding.tvSortByPrice.setOnClickListener(new SortByPriceClickListener(this, 1));
    }

    @Override
    public final void onCoinListUpdated(Object o) {
        CoinListState coinListState = (CoinListState) o;
        // Updates are ignored if they arrive before the view exists, while the fragment is not
        // added, or with no state.
        if (binding == null || !isAdded() || coinListState == null) {
            return;
        }

        Iterable<CoinDTO> coins = coinListState.coins;
        if (coins != null) {
            CoinListViewModel categoriesCoinListViewModel = viewModel;
            if (categoriesCoinListViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            // allCoins is cleared and rebuilt from scratch on every update, so it mirrors only the
            // latest list. When coins is null, the previous contents are kept.
            categoriesCoinListViewModel.allCoins.clear();
            List<CoinListItem> items = categoriesCoinListViewModel.allCoins;
            // The initial capacity is the size of coins when it is a Collection, otherwise 10.
            List<CoinListItem> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(coins, 10));
            for (CoinDTO coinDTO : coins) {
                CoinListMapper coinListMapper = categoriesCoinListViewModel.currencyModel;
                Objects.requireNonNull(coinListMapper);
                Intrinsics.checkNotNullParameter(coinDTO, "coinDTO");
                CurrencyModel currencyModel = ((CurrencySettings) coinListMapper.currencyRepository).getCurrencyModel(null);
                Double price = coinDTO.getPriceUsd();
                // A missing price or 24h change becomes 0.0, so the coin still appears, with zero
                // values, instead of being dropped.
                double price2 = price != null ? price.doubleValue() : 0.0d;
                Double percentChange24h = coinDTO.getPercentChange24h();
                double percentChange24h2 = percentChange24h != null ? percentChange24h.doubleValue() : 0.0d;
                // The USD price is multiplied by the selected currency's rate. For example,
                // priceUsd 2.0 at rate 0.9 gives 1.8, formatted with the currency model. The row
                // keeps the raw USD price alongside this text.
                double rate = ((CurrencySettings) coinListMapper.currencyRepository).getRate(null) * price2;
                String id = coinDTO.getIdentifier();
                int rank = coinDTO.getRank();
                String symbol = coinDTO.getSymbol();
                String name = coinDTO.getName();
                // A null name or icon URL becomes an empty string; id and symbol pass through
                // unchanged.
                String str = name == null ? "" : name;
                String iconUrl = coinDTO.getIconUrl();
                arrayList.add(new CoinListItem(id, rank, symbol, str, iconUrl == null ? "" : iconUrl, percentChange24h2, CurrencyFormatter.formatPercent(percentChange24h2, true), price2, CurrencyFormatter.formatPrice(rate, currencyModel)));
            }
            items.addAll(arrayList);
        }
    }

    @Override
    public final void loadCoins() {
        // Does nothing until the view has been created.
        if (binding == null) {
            return;
        }
        CoinListViewModel categoriesCoinListViewModel = viewModel;
        if (categoriesCoinListViewModel != null) {
            categoriesCoinListViewModel.coinRepository.loadCoins(false);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }

    /**
     * true sets the animation VISIBLE (0), and false sets it GONE (8), so it takes no layout
     * space.
     */
    public final void setLoadingVisible(boolean z) {
        if (binding == null) {
            return;
        }
        FragmentCoinListBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        LottieAnimationView lottieAnimationView = binding.loadingCoinList;
        Intrinsics.checkNotNullExpressionValue(lottieAnimationView, "binding.loadingCoinList");
        lottieAnimationView.setVisibility(z ? 0 : 8);
    }
}
