/*
 * Runs the home screen: a six-page ViewPager with tabs, a search bar that takes the search
 * button's place when opened, and a header that shows the market cap in the chosen currency. Three
 * broadcast receivers are registered on the activity in onCreate and removed in onDestroy. They
 * refresh the header label, tell the first two pages to redraw, or reload chart data. The header
 * figures in marketCap, volume and dominance are read by updateMarketCapValue, which runs again
 * whenever the currency LiveData changes, and are passed to the saved-views dialog opened by
 * tapping the header. Back presses first close the search, then scroll the current page up, then
 * leave the screen.
 */
package com.fenmetix.crypto.home.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.fenmetix.crypto.home.BaseHomeFragment;
import com.fenmetix.crypto.home.HomeActivity;
import com.fenmetix.crypto.home.main.filters.SavedViewsDialogActivity;
import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.search_bar.CSSearchView;
import com.fenmetix.crypto.widgets.CurrencyActionView;
import com.google.android.material.tabs.TabLayout;

import androidx.core.content.ContextCompat;

import app.analytics.AppPreferences;

import com.fenmetix.crypto.Constants.Currency;
import com.fenmetix.crypto.util.FormatterUtils;
import com.fenmetix.crypto.util.UserPref;

import java.util.ArrayList;

import adapters.FragmentsPagerAdapter;
import app.holders.ContextHolder;
import app.home.actions.HomeFragmentAction;
import app.home.actions.PortfolioViewModel;
import factory.ViewModelFactory;

import com.fenmetix.crypto.exchanges.ExchangesFragment;
import com.fenmetix.crypto.home.more.market_report.MarketReportFragment;
import com.fenmetix.crypto.category.fragment.HomeCategoriesFragment;
import com.fenmetix.crypto.nft.collection_list.NFTCollectionListFragment;

import holders.HomeStateHolder;
import homemain.HomePageChangeListener;
import app.home.actions.HomeFragmentCallback;
import homemain.MarketCapCallback;

import net.api.ApiClient;

import util.ViewClickListener;

public class HomeFragment extends BaseHomeFragment {

    /**
     * Page shown when the launching intent names none; index 0 is the coins list, the first page
     * added in onViewCreated.
     */
    public static final int DEFAULT_PAGE_INDEX = 0;
    public ViewPager pager;
    public AppCompatTextView marketCapValueLabel;
    /** The header's 24h change; with marketCapValueLabel it shows the view model's figures in turn. */
    public AppCompatTextView marketCapChangeLabel;
    public PortfolioViewModel viewModel;
    public ImageView searchButton;
    public TextView marketCapLabel;
    public LinearLayout marketCapContainer;
    public CSSearchView searchView;
    public CurrencyActionView btcActionView;

    /**
     * Holds the six pages in the order they are added in onViewCreated; the receivers and
     * onBackPressed look pages up by that index.
     */
    public FragmentsPagerAdapter pagerAdapter;

    /**
     * Header figures read by updateMarketCapValue and sent to the saved-views dialog; all three
     * start at 0 (dominance by default), so until they are assigned the label shows zero in the
     * chosen currency.
     */
    public double marketCap = 0;
    public double volume = 0;
    public double dominance;

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Picks the search bar colour from the stored dark-mode preference rather than from
        // newConfig.
        if (UserPref.isDarkMode()) {
            searchView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryDark));
        } else {
            searchView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryLight));
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Receivers go on the activity, so they outlive view rebuilds. onDestroy unregisters
        // exactly these three, and the two lists must stay matched because unregistering a
        // receiver that was never registered throws.
        activity.registerReceiver(uiSettingReceiver, new IntentFilter("INTENT_FILTER_UI_SETTING_CHANGED"));
        activity.registerReceiver(textColorsReceiver, new IntentFilter("TEXT_COLORS_STATIC"));
        activity.registerReceiver(marketCapReceiver, new IntentFilter("update.market.cap"));
    }

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public final void onDestroy() {
        activity.unregisterReceiver(uiSettingReceiver);
        activity.unregisterReceiver(textColorsReceiver);
        activity.unregisterReceiver(marketCapReceiver);
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        // Resets the shared home state to null each time this view is torn down, before the base
        // class runs.
        HomeStateHolder.state.setValue(null);
        super.onDestroyView();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Requests chart data on every start, so the header is fetched again whenever the user
        // comes back to the screen; the callback keeps a reference to this fragment.
        ApiClient.INSTANCE.loadCharts(new MarketCapCallback(this));
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager = view.findViewById(R.id.pager_fragment_home);
        // Keeps up to four pages on each side alive, so from page 0 the pages 0 to 4 stay loaded
        // and only the NFT page at 5 may be dropped.
        pager.setOffscreenPageLimit(4);
        pager.addOnPageChangeListener(new HomePageChangeListener());
        // This order fixes the indices used elsewhere: 0 coins list, 1 favourites, 2 categories, 3
        // market report, 4 exchanges, 5 NFT.
        ArrayList items = new ArrayList<>();
        items.add(new CoinsListFragment());
        items.add(new FavoritesFragment());
        items.add(new HomeCategoriesFragment());
        items.add(new MarketReportFragment());
        items.add(new ExchangesFragment());
        // The NFT tab (HomeFragment.2 puts it after the categories; here it is last, at the page the new
        // home's NFT section maps to in NewHomeEventHandler, 5, so the report and exchanges keep theirs).
        items.add(new NFTCollectionListFragment());
        pagerAdapter = new FragmentsPagerAdapter(getContext(), items, getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        TabLayout tabLayout = view.findViewById(R.id.home_tab_layout);
        tabLayout.setupWithViewPager(pager);

        Intent intent = requireActivity().getIntent();
        if (intent != null) {
            // KEY_SELECTED_SCREEN wins over KEY_CURRENT_PAGE. Each extra is removed after use, so
            // a later view rebuild from the same intent does not jump to that page again.
            if (intent.hasExtra("KEY_SELECTED_SCREEN")) {
                pager.setCurrentItem(intent.getIntExtra("KEY_SELECTED_SCREEN", DEFAULT_PAGE_INDEX));
                intent.removeExtra("KEY_SELECTED_SCREEN");
            } else if (intent.hasExtra("KEY_CURRENT_PAGE")) {
                int tabIndex = intent.getIntExtra("KEY_CURRENT_PAGE", DEFAULT_PAGE_INDEX);
                intent.removeExtra("KEY_CURRENT_PAGE");
                // Only the first four pages can be opened this way: a value of 4 or 5 is consumed
                // but ignored, and the pager stays on page 0.
                if (tabIndex <= 3) {
                    pager.setCurrentItem(tabIndex);
                }
            }
        }

        searchButton = view.findViewById(R.id.action_fragment_home_search);
        marketCapLabel = view.findViewById(R.id.label_market_cap);

        // The listener reads searchView at tap time, and by then the field has been set further
        // down.
        searchButton.setOnClickListener(v -> {
            searchView.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.GONE);
        });

        marketCapValueLabel = view.findViewById(R.id.label_market_cap_value);
        marketCapChangeLabel = view.findViewById(R.id.label_market_cap_change);
        marketCapContainer = view.findViewById(R.id.container_market_cap);
        // The header cycles market cap, 24h volume and BTC dominance (app.home.actions.PortfolioViewModel).
        viewModel = new ViewModelProvider(this, new ViewModelFactory(new ContextHolder(requireContext()), 3)).get(PortfolioViewModel.class);
        // Observing with the view's lifecycle owner drops this observer when the view is
        // destroyed, so a rebuilt view adds one fresh observer instead of stacking them.
        HomeFragmentAction headerAction = new HomeFragmentAction(this, 1);
        viewModel.getLiveData().observe(getViewLifecycleOwner(), headerAction::invoke);

        searchView = view.findViewById(R.id.search_view);
        btcActionView = view.findViewById(R.id.action_fragment_home_btc);
        btcActionView.setup(activity);
        // Reformats the value label from the stored marketCap whenever the currency changes; the
        // lambda ignores its argument.
        UserSettings.getCurrencyLiveData().observe(getViewLifecycleOwner(), clearBalances -> updateMarketCapValue());
        // The picked currency also goes to the header's figure (HomeFragmentAction's currency mode).
        UserSettings.getCurrencyLiveData().observe(getViewLifecycleOwner(), new HomeFragmentAction(this, 2)::invoke);

        searchView.setup(this, null);
        searchView.addSearchListener(new HomeFragmentCallback(this, null, 0));

        IntentFilter filterScreen = new IntentFilter();
        filterScreen.addAction(Intent.ACTION_SCREEN_ON);
        filterScreen.addAction(Intent.ACTION_SCREEN_OFF);
        filterScreen.addAction(Intent.ACTION_USER_PRESENT);


        // Both the value label and its container open the saved-views dialog.
        marketCapValueLabel.setOnClickListener(savedViewsClickListener);
        marketCapContainer.setOnClickListener(savedViewsClickListener);

        // Runs last, once marketCapLabel has been found.
        updateDisplayNameLabel();
    }

    @Override
    public final void onBackPressed() {
        // Back closes an open search first: it clears the text, drops focus and swaps the bar back
        // for the search button.
        if (searchView != null && searchView.hasFocus()) {
            searchView.setSearchText("");
            searchView.clearFocus();
            searchView.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
        } else if (pager != null && pagerAdapter != null) {
            // The cast expects every page to be a HomeTabFragment. A false from scrollToTop means
            // the list was already at the top, so back goes on to leave the screen.
            HomeTabFragment fragment = (HomeTabFragment) pagerAdapter.getFragment(pager.getCurrentItem());
            if (!fragment.scrollToTop()) {
                // When this screen was reached from the new home, back returns there instead. The
                // extra is removed so this happens once, the new-home preference is turned on, and
                // the activity opens its main fragment.
                if (activity.getIntent() != null
                        && activity.getIntent().hasExtra("KEY_IS_FROM_NEW_HOME")
                        && activity instanceof HomeActivity) {
                    activity.getIntent().removeExtra("KEY_IS_FROM_NEW_HOME");
                    AppPreferences.setNewHomeEnabled(true);
                    HomeActivity homeActivity = activity;
                    homeActivity.openFragment(homeActivity.getMainFragment(), true);
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    public final void updateDisplayNameLabel() {
        // Leaves the label unchanged when there is no UI setting.
        if (getUserSettings().getUiSetting() != null) {
            marketCapLabel.setText(getUserSettings().getUiSetting().getShortDisplayName(requireContext()));
        }
    }

    public final void updateMarketCapValue() {
        Currency currency = Currency.fromSymbol(getUserSettings().getCurrencySymbol());
        // Crypto currencies are swapped for USD. A user on BTC with marketCap 1,000,000 sees
        // 1,000,000 times the USD rate, formatted as dollars rather than in bitcoin.
        if (currency == Currency.BTC || currency == Currency.ETH) {
            currency = Currency.USD;
        }
        marketCapValueLabel.setText(FormatterUtils.formatPrice(marketCap * getUserSettings().getCurrencyExchange(currency), currency));
    }

    /**
     * Handles UI setting changes: refreshes the header name, then calls onLoadFinished on pages 0
     * and 1, which must be BaseCoinsFragment instances.
     */
    public final BroadcastReceiver uiSettingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateDisplayNameLabel();
            ((BaseCoinsFragment) pagerAdapter.getFragment(0)).onLoadFinished();
            ((BaseCoinsFragment) pagerAdapter.getFragment(1)).onLoadFinished();
        }
    };

    /**
     * Handles text colour changes by calling onLoadStarted on the same two coin pages.
     */
    public final BroadcastReceiver textColorsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ((BaseCoinsFragment) pagerAdapter.getFragment(0)).onLoadStarted();
            ((BaseCoinsFragment) pagerAdapter.getFragment(1)).onLoadStarted();
        }
    };

    /**
     * Reloads chart data on request, the same way onStart does.
     */
    public final BroadcastReceiver marketCapReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ApiClient.INSTANCE.loadCharts(new MarketCapCallback(HomeFragment.this));
        }
    };

    /**
     * Hands the current header figures to the dialog as extras and launches it with no options.
     */
    public final ViewClickListener savedViewsClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            Intent intent = new Intent(activity, SavedViewsDialogActivity.class);
            intent.putExtra("TAG_MARKET_CAP", marketCap);
            intent.putExtra("TAG_VOLUME", volume);
            intent.putExtra("TAG_DOMINANCE", dominance);
            savedViewsLauncher.launch(intent, null);
        }
    };

    /**
     * Registered as a field initializer, so it exists before the fragment is created, as the
     * activity-result API requires; the result is ignored.
     */
    public final ActivityResultLauncher<Intent> savedViewsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
            });

}
