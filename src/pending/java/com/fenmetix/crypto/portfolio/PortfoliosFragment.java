/*
 * Portfolios tab that shows a totals header above a child area holding the all-in-one view, the
 * portfolio pager or the add-portfolio screen. onCreate registers four activity broadcast
 * receivers, which onDestroy unregisters, loads portfolios with PortfolioSyncChecker and schedules
 * one delayed refresh; onViewCreated then observes currency, portfolio, updating and large-price
 * LiveData. Totals come from current value against buy price for the ALL range, or against the
 * first point of cached or fetched chart data otherwise. Launch intent extras route to connection,
 * analytics or add-portfolio screens, and scrolling shrinks the large price header.
 */
package com.fenmetix.crypto.portfolio;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.biometric.BiometricPrompt;
import androidx.biometric.d;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.u;

import com.fenmetix.crypto.home.BaseHomeFragment;
import com.fenmetix.crypto.models.GraphRMModel;
import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.models_kt.ConnectionPortfolio;
import com.fenmetix.crypto.models_kt.PortfolioKt;
import com.fenmetix.crypto.models_kt.PortfolioValue;
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioActivity;
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioFragment;
import com.fenmetix.crypto.portfolio.analytics.AnalyticsActivity;
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity;
import com.fenmetix.crypto.portfolio.connection.support_portfolios.ConnectionPortfoliosActivity;
import com.fenmetix.crypto.util.widgets.ColoredTextView;
import com.fenmetix.crypto.widgets.CurrencyActionView;
import com.walletconnect.Analytics;
import com.walletconnect.BiometricHelper;
import com.walletconnect.ChartDateRange;
import com.walletconnect.ContextRunnable;
import com.walletconnect.Currency;
import com.walletconnect.DatabaseHelper;
import com.walletconnect.FormatterUtils;
import com.walletconnect.HintsSwitchListener;
import com.walletconnect.HintsToggleListener;
import com.walletconnect.LiveDataUtils;
import com.walletconnect.NetworkCall;
import com.walletconnect.PortfolioChartCallback;
import com.walletconnect.PortfolioTabListener;
import com.walletconnect.PortfoliosManager;
import com.walletconnect.PortfoliosObserver;
import com.walletconnect.PortfoliosViewModel;
import com.walletconnect.SafeClickListener;
import com.walletconnect.ScreenSource;
import com.walletconnect.ScrollChangeListener;
import com.walletconnect.ThemeUtils;
import com.walletconnect.UserPref;
import com.walletconnect.lf4;
import com.walletconnect.moc;

import java.util.Collection;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public final class PortfoliosFragment extends BaseHomeFragment implements PortfolioTabListener, ScrollChangeListener {

    public View progressBar;
    public ProgressBar progressBarUpdateAll;
    public TextView totalLabel;
    public AppCompatTextView totalLargeLabel;
    public ColoredTextView profitTotalLabel;
    public ColoredTextView profitTotalLargeLabel;
    public CurrencyActionView currencyActionView;
    public ImageView allInOneImage;
    public LinearLayout largePricesLayout;
    public ImageView openMoreImage;
    public Group pricesGroup;
    public View fingerprintUnlockLayout;
    public PortfoliosViewModel portfoliosViewModel;

    /**
     * Recomputes the totals with the currency held in the settings currency LiveData whenever text
     * colors change.
     */
    public final BroadcastReceiver textColorsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateTotals((Currency) UserSettings.getCurrencyLiveData().d());
        }
    };

    /**
     * Reloads the stored chart range before recomputing, because updateTotals chooses between
     * cached chart data and the ALL calculation from this field.
     */
    public final BroadcastReceiver chartRangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            chartDateRange = ChartDateRange.fromValue(UserPref.getPortfolioChartDateRange(false));
            updateTotals((Currency) UserSettings.getCurrencyLiveData().d());
        }
    };

    public final BroadcastReceiver hideValuesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean hide = intent.getBooleanExtra("hide", false);
            // Either source can hide the layout, and it stays hidden outside all-in-one mode. A
            // broadcast with hide=false does not show it while the stored preference still says hidden.
            largePricesLayout.setVisibility(hide || UserPref.isPortfolioValuesHidden() || !UserPref.isPortfoliosAllInOne() ? View.GONE : View.VISIBLE);
        }
    };

    /**
     * Handles the unlock broadcast, including the one this fragment sends itself from the unlock
     * label's biometric prompt.
     */
    public final BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateFingerprintVisibility();
        }
    };

    /**
     * One listener serves all three clickable views and dispatches by view id.
     */
    public final SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            int id = view.getId();

            // Flips the stored mode, then rebuilds the child fragment and header to match it.
            if (id == R.id.action_switch_to_all_in_one) {
                UserPref.setPortfoliosAllInOne(!UserPref.isPortfoliosAllInOne());
                switchContent(true);
            } else if (id == R.id.action_open_more) {
                // The more icon stays tinted with the accent color while the dialog is open, and
                // the tint is cleared when the dialog reports closing.
                openMoreImage.setImageTintList(ColorStateList.valueOf(ThemeUtils.resolveColor(requireContext(), R.attr.colorAccent)));
                PortfoliosMoreDialogFragment fragment = new PortfoliosMoreDialogFragment();
                fragment.show(getChildFragmentManager(), null);
                fragment.resultListener = new PortfoliosMoreDialogFragment.ResultListener() {
                    @Override
                    public void onMoreDialogClosed(boolean isAllInOne) {
                        openMoreImage.setImageTintList(null);
                        // Choosing all-in-one in the dialog while already in all-in-one mode
                        // switches back to the pager; in pager mode the result only clears the
                        // tint.
                        if (isAllInOne && UserPref.isPortfoliosAllInOne()) {
                            UserPref.setPortfoliosAllInOne(false);
                            switchContent(true);
                        }
                    }
                };
            } else if (id == R.id.label_unlock_now) {
                // The prompt callback clears the fingerprint lock preference and broadcasts
                // ACTION_UNLOCK_PORTFOLIOS, which unlockReceiver turns into a visibility refresh
                // of the unlock layout.
                BiometricHelper.authenticate(getBaseActivity(), new BiometricPrompt.a() {
                    @Override
                    public void c(BiometricPrompt.b result) {
                        UserPref.setPortfolioFingerprintLocked(false);
                        getBaseActivity().sendBroadcast(new Intent("ACTION_UNLOCK_PORTFOLIOS"));
                    }
                });
            }
        }
    };

    /**
     * Vertical distance between the small total label and the large prices layout, measured on the
     * first scroll event; zero means not yet measured.
     */
    public float scrollThreshold;
    /**
     * Largest share of size removed while scrolling: 0.2, so the large prices layout never scales
     * below 0.8.
     */
    public final float maxShrinkFactor = 1f - 0.8f;

    /**
     * Selects how updateTotals computes profit; chartRangeReceiver reloads it when the stored
     * range changes.
     */
    public ChartDateRange chartDateRange = ChartDateRange.fromValue(UserPref.getPortfolioChartDateRange(false));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Receivers are registered on the activity, not the view, so they pair with onDestroy
        // rather than the view lifecycle; every one registered here must be unregistered there.
        getBaseActivity().registerReceiver(textColorsReceiver, new IntentFilter("TEXT_COLORS_STATIC"));
        getBaseActivity().registerReceiver(chartRangeReceiver, new IntentFilter("PORTFOLIO_CHART_DATE_RANGE_CHANGED"));
        getBaseActivity().registerReceiver(hideValuesReceiver, new IntentFilter("HIDE_PORTFOLIO_VALUES"));
        getBaseActivity().registerReceiver(unlockReceiver, new IntentFilter("ACTION_UNLOCK_PORTFOLIOS"));
        // Passes PortfolioSyncChecker, which resyncs syncable portfolios whose fetch date is not
        // today.
        PortfoliosManager.INSTANCE.loadPortfolios(true, PortfolioSyncChecker.INSTANCE);
        // The delayed refresh is scheduled only once
        if (PortfoliosManager.refreshRunnable == null) {
            // The runnable is stored in PortfoliosManager before posting, so later fragment
            // instances see it and post no second one; it fires after 82 seconds.
            ContextRunnable runnable = new ContextRunnable(getBaseActivity(), 1);
            PortfoliosManager.refreshRunnable = runnable;
            PortfoliosManager.handler.postDelayed(runnable, 82000L);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_portfolios, container, false);

        progressBar = view.findViewById(R.id.progress_bar);
        progressBarUpdateAll = view.findViewById(R.id.progress_bar_update_all);
        totalLabel = view.findViewById(R.id.label_total);
        totalLargeLabel = view.findViewById(R.id.label_total_large);
        profitTotalLabel = view.findViewById(R.id.label_profit_total);
        profitTotalLargeLabel = view.findViewById(R.id.label_profit_total_large);
        currencyActionView = view.findViewById(R.id.action_change_currency);
        allInOneImage = view.findViewById(R.id.action_switch_to_all_in_one);
        largePricesLayout = view.findViewById(R.id.layout_large_prices);
        openMoreImage = view.findViewById(R.id.action_open_more);
        pricesGroup = view.findViewById(R.id.group_prices);
        fingerprintUnlockLayout = view.findViewById(R.id.layout_fingerprint_unlock);
        allInOneImage.setOnClickListener(clickListener);
        openMoreImage.setOnClickListener(clickListener);
        ((TextView) fingerprintUnlockLayout.findViewById(R.id.label_unlock_now)).setOnClickListener(clickListener);

        currencyActionView.setup(getBaseActivity());
        // Initial visibility follows only the hidden-values preference; the large-price observer,
        // the hide receiver and switchContent also set it later for the current mode.
        largePricesLayout.setVisibility(UserPref.isPortfolioValuesHidden() ? View.GONE : View.VISIBLE);

        // Both calls need the views bound above; handleIntentSource runs again from
        // showHintsAndRefresh, and its removal of the source extra keeps a launch intent from
        // routing twice.
        updateFingerprintVisibility();
        handleIntentSource();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getBaseActivity().unregisterReceiver(textColorsReceiver);
        getBaseActivity().unregisterReceiver(chartRangeReceiver);
        getBaseActivity().unregisterReceiver(hideValuesReceiver);
        getBaseActivity().unregisterReceiver(unlockReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first currency emission only sets the symbol, totals are not recalculated
        final boolean[] firstEmission = {true};
        UserSettings.getCurrencyLiveData().f(getViewLifecycleOwner(), new ObserverAdapter(new lf4() {
            @Override
            public moc invoke(Object o) {
                Currency currency = (Currency) o;
                // A null currency or a null symbol shows empty selector text.
                String symbol = currency != null ? currency.getSymbol() : null;
                currencyActionView.setText(symbol != null ? symbol : "");
                if (!firstEmission[0])
                    updateTotals(currency);
                firstEmission[0] = false;
                return moc.a;
            }
        }));

        portfoliosViewModel = new u(this).a(PortfoliosViewModel.class);

        PortfoliosManager.portfolios.f(getViewLifecycleOwner(), new PortfoliosObserver(this, 2));

        PortfoliosManager.updating.f(getViewLifecycleOwner(), new ObserverAdapter(new lf4() {
            @Override
            public moc invoke(Object it) {
                // INVISIBLE rather than GONE keeps the bar's space in the layout while no update
                // runs.
                if ((Boolean) it) {
                    progressBarUpdateAll.setVisibility(View.VISIBLE);
                } else {
                    progressBarUpdateAll.setVisibility(View.INVISIBLE);
                }
                return moc.a;
            }
        }));

        portfoliosViewModel.liveDataUpdateLargePrices.f(getViewLifecycleOwner(), new ObserverAdapter(new lf4() {
            @Override
            public moc invoke(Object o) {
                getChecked((Boolean) o);
                return moc.a;
            }

            // A true check hides the large prices layout; outside all-in-one mode it is always
            // hidden, and the small prices group is hidden too when check is true or the loaded
            // portfolio map is empty. Example: pager mode, check false and three portfolios gives
            // a visible group; check false with no map loaded also leaves it visible.
            private void getChecked(Boolean check) {
                boolean allInOne = UserPref.isPortfoliosAllInOne();
                largePricesLayout.setVisibility(check || !allInOne ? View.GONE : View.VISIBLE);
                if (!allInOne) {
                    Collection<PortfolioKt> portfolios = PortfoliosManager.portfolios.d() != null ? PortfoliosManager.portfolios.d().values() : null;
                    if (check || portfolios != null && portfolios.isEmpty()) {
                        pricesGroup.setVisibility(View.INVISIBLE);
                    } else {
                        pricesGroup.setVisibility(View.VISIBLE);
                    }
                }
            }
        }));

        // A portfolio id in the arguments is handed to PortfoliosManager.portfolioIdToOpen; the
        // arguments keep the key, so a recreated view hands it over again.
        if (getArguments() != null && getArguments().containsKey("KEY_PORTFOLIO_ID")) {
            String portfolioId = getArguments().getString("KEY_PORTFOLIO_ID");
            LiveDataUtils.setValue(portfolioId, PortfoliosManager.portfolioIdToOpen);
        }
    }

    @Override
    public void showHintsAndRefresh() {
        Context context = getBaseActivity();
        SharedPreferences sp = context.getSharedPreferences("prefs.auth.hints", Context.MODE_PRIVATE);
        // Counts calls in the prefs.auth.hints preferences; the count grows on every call and is
        // never reset here.
        int hintIsOpened = sp.getInt("portfolio.open.count", 0) + 1;

        sp.edit().putInt("portfolio.open.count", hintIsOpened).apply();

        // The hints dialog appears only on the tenth call; later calls go past 10 and never show
        // it again.
        if (hintIsOpened == 10) {
            final Dialog dialog = new Dialog(context, ThemeUtils.getDialogTheme());

            dialog.setContentView(R.layout.view_popup_hints);

            dialog.findViewById(R.id.action_close_hints).setOnClickListener(v -> dialog.dismiss());

            ((SwitchCompat) dialog.findViewById(R.id.switch_popup_hints_1)).setOnCheckedChangeListener(new HintsSwitchListener(context, 7));
            ((SwitchCompat) dialog.findViewById(R.id.switch_popup_hints_2)).setOnCheckedChangeListener(new HintsToggleListener(context, 4));

            dialog.show();
        }

        handleIntentSource();
    }

    /**
     * Returns null when the fragment has no activity or the activity no intent, and moc.a
     * otherwise, whether or not any route was taken.
     */
    public final moc handleIntentSource() {
        final Intent intent;
        final Activity activity = getActivity();
        if (activity != null && (intent = activity.getIntent()) != null) {
            String connectId = intent.getStringExtra("connectId");
            String source = intent.getStringExtra("source");
            // Only source is removed, so a repeat call does nothing even though connectId stays in
            // the intent. Example: source connect_all with no connectId opens the add-portfolio
            // screen once.
            intent.removeExtra("source");
            if (source != null) {
                switch (source) {
                    // The portfolio case opens one connection and logs it only when connectId is
                    // given; connect_wallet and connect_exchange open the typed list when
                    // connectId is missing, and an unknown source does nothing.
                    case "portfolio":
                        if (connectId != null) {
                            openConnectionScreen(connectId, null);
                            Analytics.INSTANCE.logConnectionOpened(ScreenSource.PORTFOLIO.getSource(), connectId, null, false);
                        }
                        break;
                    case "portfolio_analytics":
                        Analytics.INSTANCE.logAnalyticsOpened(ScreenSource.PORTFOLIO.getSource(), "MY_PORTFOLIOS".toLowerCase(Locale.ROOT));
                        startActivity(new Intent(requireContext(), AnalyticsActivity.class));
                        break;
                    case "connect_wallet":
                        openConnectionScreen(connectId, ConnectionPortfolio.PortfolioType.WALLET);
                        break;
                    case "connect_exchange":
                        openConnectionScreen(connectId, ConnectionPortfolio.PortfolioType.EXCHANGE);
                        break;
                    case "connect_all":
                        if (connectId != null) {
                            openConnectionScreen(connectId, null);
                            Analytics.INSTANCE.logConnectionOpened(ScreenSource.PORTFOLIO.getSource(), connectId, null, false);
                        } else {
                            startActivity(AddPortfolioActivity.Companion.getIntent(getBaseActivity(), "portfolio_plus", false));
                        }
                        break;
                }
            }
            return moc.a;
        }
        return null;
    }

    public final void openConnectionScreen(String connectId, ConnectionPortfolio.PortfolioType portfolioType) {
        Intent intent;
        // A connectId always wins, so the portfolio type matters only for the connection list when
        // no id is given.
        if (connectId != null) {
            intent = NewConnectionActivity.Companion.getIntent(getBaseActivity(), connectId);
        } else {
            intent = ConnectionPortfoliosActivity.Companion.getIntent(
                    getBaseActivity(), portfolioType, ScreenSource.PORTFOLIO.getSource()
            );
        }
        startActivity(intent);
    }

    public final void switchContent(boolean updateSuperPortfolio) {
        BaseHomeFragment fragment;
        // false shows the add-portfolio screen; true picks all-in-one or the pager from the stored
        // preference, so callers must update the preference before calling.
        if (!updateSuperPortfolio) {
            fragment = new AddPortfolioFragment();
        } else if (UserPref.isPortfoliosAllInOne()) {
            fragment = new PortfoliosAllInOneFragment();
        } else {
            fragment = new PortfoliosPagerFragment();
        }

        FragmentManager childFragmentManager = getChildFragmentManager();
        androidx.fragment.app.a transaction = new androidx.fragment.app.a(childFragmentManager);
        transaction.j(R.id.container_fragment, fragment, "TAG_SWITCH_FRAGMENT");
        transaction.e();
        // The header is refreshed with the same flag so it matches the chosen child.
        updateHeaderVisibility(updateSuperPortfolio);
    }

    public final void updateHeaderVisibility(boolean updateSuperPortfolio) {
        // isLocked holds the hidden-values preference, not the fingerprint lock.
        boolean isLocked = UserPref.isPortfolioValuesHidden();
        boolean isAllInOne = UserPref.isPortfoliosAllInOne();
        boolean hasMultiplePortfolios = PortfoliosManager.portfolios.d() != null && PortfoliosManager.portfolios.d().size() > 1;

        // The all-in-one toggle is offered only in portfolio mode with more than one loaded
        // portfolio.
        allInOneImage.setVisibility(updateSuperPortfolio && hasMultiplePortfolios ? View.VISIBLE : View.GONE);

        largePricesLayout.setVisibility(updateSuperPortfolio && isAllInOne && !isLocked ? View.VISIBLE : View.GONE);

        // In all-in-one mode the large layout carries the values, so the small group is invisible;
        // in pager mode the small group shows unless values are hidden; in add mode it is always
        // invisible. The icon shows expand in all-in-one and collapse otherwise.
        if (updateSuperPortfolio) {
            if (isAllInOne) {
                pricesGroup.setVisibility(View.INVISIBLE);
                allInOneImage.setImageResource(R.drawable.ic_expand_simple_24x24);
            } else {
                pricesGroup.setVisibility(!isLocked ? View.VISIBLE : View.INVISIBLE);
                allInOneImage.setImageResource(R.drawable.ic_collapse_24x24);
            }
        } else {
            pricesGroup.setVisibility(View.INVISIBLE);
        }
    }

    public final void updateTotals(Currency currency) {
        // For a range other than ALL, chart data cached under the range value is tried first; when
        // updateTotalsFromGraph returns false, the chart for that interval is requested and
        // PortfolioChartCallback receives it. This branch takes the currency from user settings
        // rather than the argument.
        if (chartDateRange != ChartDateRange.ALL) {
            GraphRMModel chartData = DatabaseHelper.findById(GraphRMModel.class, chartDateRange.getValue() + "");
            if (!updateTotalsFromGraph(chartData)) {
                NetworkCall.INSTANCE.getPortfolioChart("", chartDateRange.getIntervalValue(),
                        new PortfolioChartCallback(chartDateRange, this));
            }
        } else {
            // For ALL, profit is measured against the total buy price. Example: total 1200 and buy
            // price 1000 give profit 200 and 20%; a buy price of 0 gives 0% instead of a division
            // by zero.
            PortfolioValue portfolioValue = PortfoliosManager.getTotalValue(getUserSettings(), currency);
            double total = portfolioValue.getPrice();
            double profit = portfolioValue.getProfit();
            double bought = portfolioValue.getBuyPrice();
            double percent = bought == 0 ? 0 : profit / bought * 100;

            totalLabel.setText(FormatterUtils.formatPrice(total, currency.getSign()));
            totalLargeLabel.setText(FormatterUtils.formatPrice(total, currency.getSign()));

            // The percentage is replaced by (-%) whenever profit and percent have opposite signs,
            // which takes a negative buy price; zero on either side shows the number.
            final String profitText = FormatterUtils.formatPrice(profit, currency.getSign()) + (profit * percent < 0 ?
                    " (-%)" : " (" + FormatterUtils.formatPercent(percent) + ")");
            profitTotalLabel.setColoredText(profitText, profit);
            profitTotalLargeLabel.setColoredText(profitText, profit);
        }
    }

    /**
     * Returns true once the first data row has been read or found unreadable, and false when the
     * caller should request the chart: no model, fewer than two rows, or unparsable JSON. Both
     * total labels are set from current holdings before any of these checks.
     */
    public final boolean updateTotalsFromGraph(final GraphRMModel graphModel) {
        Currency currency = getUserSettings().getCurrency();
        double total = PortfoliosManager.getTotalValue(getUserSettings(), currency).getPrice();

        totalLabel.setText(FormatterUtils.formatCurrencyPrice(total, currency));
        totalLargeLabel.setText(FormatterUtils.formatPrice(total, currency.getSign()));

        if (graphModel == null) {
            return false;
        }

        try {
            JSONArray data = new JSONArray(graphModel.getData());
            if (data.length() >= 2) {
                Double oldPrice = null;

                try {
                    // The old value is read from the first row: column 2 for BTC, column 3 for
                    // ETH, otherwise column 1 multiplied by the settings exchange rate.
                    switch (currency) {
                        case BTC:
                            oldPrice = data.getJSONArray(0).getDouble(2);
                            break;
                        case ETH:
                            oldPrice = data.getJSONArray(0).getDouble(3);
                            break;
                        default:
                            oldPrice = data.getJSONArray(0).getDouble(1) *
                                    getUserSettings().getCurrencyExchange();
                            break;
                    }
                } catch (Exception ignored) {
                }

                // A row that cannot be read leaves the profit labels as they were but still
                // returns true, so no network request follows.
                if (oldPrice == null) {
                    return true;
                }

                // Example: column 1 holds 500 with exchange rate 2, so oldPrice is 1000; a total
                // of 1100 gives profit 100 and 10%.
                double profit = total - oldPrice;
                double percent = oldPrice == 0.0 ? 0 : profit / oldPrice * 100;

                final String profitText = FormatterUtils.formatPrice(profit, currency.getSign()) +
                        (profit * percent < 0 ? " (-%)" : " (" + FormatterUtils.formatPercent(percent) + ")");
                profitTotalLabel.setColoredText(profitText, profit);
                profitTotalLargeLabel.setColoredText(profitText, profit);
                return true;
            } else {
                // With fewer than two rows the labels show zero profit, yet false is returned, so
                // updateTotals still requests the chart.
                final String profitText = FormatterUtils.formatPrice(0.0, currency.getSign()) + " (0%)";
                profitTotalLabel.setColoredText(profitText, 0.0);
                profitTotalLargeLabel.setColoredText(profitText, 0.0);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public final void updateFingerprintVisibility() {
        Context context = getBaseActivity();
        // The unlock layout is shown only when the portfolio is locked and biometrics can be used
        boolean show = UserPref.isFingerprintEnabled() && UserPref.isPortfolioLockEnabled()
                && UserPref.prefs.getBoolean("KEY_PORTFOLIO_FINGERPRINT_LOCKED", false)
                && new d(new d.c(context)).a() == 0;
        fingerprintUnlockLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScrolled(int verticalOffset) {
        // Nothing moves while values are hidden, and the threshold is only measured when the first
        // scroll arrives, so that first event applies no transform.
        if (!UserPref.isPortfolioValuesHidden()) {
            if (scrollThreshold == 0) {
                scrollThreshold = Math.abs(totalLabel.getY() - largePricesLayout.getY());
            } else {
                // Shrinks the large prices layout and moves it up and right while scrolling
                float scaleFactor;
                // Past the threshold the layout stays at the 0.8 scale and is offset by the
                // threshold; before it, shrink and offset grow linearly with the scroll. Example:
                // threshold 100 and offset 50 give shrink 0.1, scale 0.9, 50 px up and 50 px
                // right; offset 150 gives scale 0.8 and 100 px each way.
                if (verticalOffset > scrollThreshold) {
                    scaleFactor = 1f - maxShrinkFactor;
                    largePricesLayout.setTranslationY(-1f * scrollThreshold);
                    largePricesLayout.setTranslationX(scrollThreshold);
                } else {
                    float currentShrinkFactor = maxShrinkFactor * verticalOffset / scrollThreshold;
                    scaleFactor = 1f - currentShrinkFactor;
                    largePricesLayout.setTranslationY(-1f * verticalOffset);
                    largePricesLayout.setTranslationX(1f * verticalOffset);
                }
                largePricesLayout.setScaleX(scaleFactor);
                largePricesLayout.setScaleY(scaleFactor);
            }
        }
    }
}
