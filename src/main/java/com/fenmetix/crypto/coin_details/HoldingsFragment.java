/*
 * Shows the user's holdings of one coin on a coin details page. It loads the coin's holdings
 * groups from the server and draws one of three layouts: an empty view, an embedded transactions
 * list when the only group is a manual portfolio, or one header row per portfolio above a block of
 * averages. update() does every reload. It runs when the page becomes visible, when the currency
 * changes while the page is visible, when a started screen returns, and when the unlock broadcast
 * arrives. It stops early while portfolios are locked by fingerprint. The broadcast receiver is
 * registered in onCreate and unregistered in onDestroy, so those two calls must stay paired.
 */
package com.fenmetix.crypto.coin_details;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.widget.PopupMenu;
import android.hardware.biometrics.BiometricPrompt;

import com.fenmetix.crypto.Constants;
import com.fenmetix.crypto.R;
import com.fenmetix.crypto.activities.AddTransactionActivity;
import com.fenmetix.crypto.appwidget.WidgetUtils;
import com.fenmetix.crypto.managers.BiometricTouchHelper;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.models_kt.HoldingsGroup;
import com.fenmetix.crypto.models_kt.PortfolioKt;
import com.fenmetix.crypto.server.RequestManager;
import com.fenmetix.crypto.server.response_kt.GetHoldingsGroupsResponse;
import com.fenmetix.crypto.transactions.HoldingsActivity;
import com.fenmetix.crypto.transactions.transactions.TransactionsFragment;
import com.fenmetix.crypto.util.AnalyticsUtil;
import com.fenmetix.crypto.util.FormatterUtils;
import com.fenmetix.crypto.util.JsonUtilKt;
import com.fenmetix.crypto.util.UserPref;
import com.fenmetix.crypto.util.Utils;
import com.fenmetix.crypto.util.widgets.ColoredTextView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HoldingsFragment extends BaseCoinDetailsFragment {

    /**
     * One request code serves both the add-transaction form and the holdings screen, so
     * onActivityResult handles a return from either the same way.
     */
    public static final int REQUEST_CODE_ADD_TRANSACTION = 12;
    public static final String EXTRA_COIN = "EXTRA_COIN";

    private LinearLayout mContainer;
    private View mAverageLayout;
    private ProgressBar mProgressBar;
    private TextView mAddTransaction;
    private View mFingerprintUnlockLayout;
    private FrameLayout mTransactionsContainer;
    private LinearLayout mEmptyView;
    private Coin mCoin;
    /**
     * Stays null until the coin color live data emits a value. Rows built later read this cached
     * value, so they get the color even if it arrived before they existed.
     */
    private Integer mCoinColor = null;

    /**
     * When the display currency symbol equals this coin's symbol (for example BTC while viewing
     * BTC), amounts fall back to USD instead of being priced in the coin itself.
     */
    private Constants.Currency getCurrency() {
        if (getUserSettings().getCurrencySymbol().equals(mCoin.getSymbol())) {
            return Constants.Currency.USD;
        }

        return Constants.Currency.fromSymbol(getUserSettings().getCurrencySymbol());
    }

    private void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Besides answering, this shows or hides the unlock overlay. Every call therefore brings the
     * overlay in line with the current lock state.
     */
    private boolean isPortfoliosScreenIsLocked() {
        if (BiometricTouchHelper.INSTANCE.isPortfoliosLockedByFingerprint(mActivity)) {
            mFingerprintUnlockLayout.setVisibility(View.VISIBLE);
            return true;
        } else {
            mFingerprintUnlockLayout.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * The coin travels in the arguments bundle, so it is restored with the fragment. onCreate
     * reads it back into mCoin.
     */
    public static HoldingsFragment newInstance(Coin coin) {
        HoldingsFragment fragment = new HoldingsFragment();

        Bundle args = new Bundle();
        args.putParcelable(EXTRA_COIN, coin);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Listens for "action_unlock_portfolios", which the unlock prompt below sends on success, so
     * the locked overlay clears and holdings load again.
     */
    private BroadcastReceiver mUnlockPortfoliosReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update();
        }
    };

    private void openHoldings(String portfolioId, String tab, String accountType) {
        AnalyticsUtil.trackOrdersTransactionsOpened(Constants.Source.COIN_DETAILS, accountType);
        Intent intent = HoldingsActivity.Companion.createIntent(mActivity, mCoin, portfolioId, tab);
        startActivityForResult(intent, REQUEST_CODE_ADD_TRANSACTION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Holdings are reloaded whatever the result code was. The widget refresh and the
        // configuration nudge on the activity happen only on RESULT_OK.
        if (requestCode == REQUEST_CODE_ADD_TRANSACTION) {
            if (resultCode == Activity.RESULT_OK) {
                mActivity.onConfigurationChanged(new Configuration());
                WidgetUtils.startUpdate(mActivity, Constants.WidgetType.COIN);
            }
            update();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mCoin = getArguments().getParcelable(EXTRA_COIN);
        }

        // RECEIVER_NOT_EXPORTED keeps other apps from sending this action. Only the app's own
        // broadcast, sent by the unlock prompt, reaches it.
        ContextCompat.registerReceiver(mActivity, mUnlockPortfoliosReceiver, new IntentFilter("action_unlock_portfolios"),
            ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public int getPageTitle() {
        return R.string.label_holdings;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_holdings, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered on mActivity, so it must be unregistered from the same
        // context.
        mActivity.unregisterReceiver(mUnlockPortfoliosReceiver);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView totalCountTitle = view.findViewById(R.id.label_total_count_title);
        // The title reads, for example, "Total BTC", using the label string followed by the coin's
        // symbol.
        totalCountTitle.setText(String.format("%s %s", mActivity.getString(R.string.label_total), mCoin.getSymbol()));

        mAverageLayout = view.findViewById(R.id.layout_average);
        mContainer = view.findViewById(R.id.container_holdings);
        mEmptyView = view.findViewById(R.id.view_holdings_empty);
        mProgressBar = view.findViewById(R.id.progress_bar);
        mTransactionsContainer = view.findViewById(R.id.container);
        mAddTransaction = view.findViewById(R.id.action_add_transaction);
        // As the coin holdings page does, the button asks first how the coin is tracked
        // (CoinTrackPortfolioBottomSheetFragment): owned opens the transaction form for it, watch-only
        // reloads the holdings.
        mAddTransaction.setOnClickListener(v -> new com.fenmetix.crypto.coin_details.coin_track_portfolio.CoinTrackPortfolioBottomSheetFragment(
                () -> {
                    Intent intent = AddTransactionActivity.createCoinIntent(mActivity, mCoin, null);
                    startActivityForResult(intent, REQUEST_CODE_ADD_TRANSACTION);
                    return kotlin.Unit.INSTANCE;
                },
                () -> {
                    update();
                    return kotlin.Unit.INSTANCE;
                }).show(getChildFragmentManager(), "CoinTrackPortfolioBottomSheetFragment"));

        // The color is cached first and only then applied. A later server response can then
        // reapply it through mCoinColor.
        getCoinColorLiveData().observe(getViewLifecycleOwner(), coinColor -> {
            mCoinColor = coinColor;
            if (mCoinColor != null) {
                updateColor(coinColor);
            }
        });

        // Hidden pages skip the reload here. They reload when setUserVisibleHint reports them
        // visible.
        UserSettings.getCurrencyLiveData().observe(getViewLifecycleOwner(), currency -> {
            if (getUserVisibleHint()) {
                update();
            }
        });

        mFingerprintUnlockLayout = view.findViewById(R.id.layout_fingerprint_unlock);
        View unlockNow = mFingerprintUnlockLayout.findViewById(R.id.label_unlock_now);
        // After a successful prompt, the lock flag is cleared before the broadcast is sent. The
        // receiver calls update(), which checks the flag, so the reverse order would leave the
        // overlay showing.
        unlockNow.setOnClickListener(v -> {
            BiometricTouchHelper.INSTANCE.showBiometricPrompt(mActivity, new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                    UserPref.setPortfolioFingerprintLocked(false);
                    mActivity.sendBroadcast(new Intent("action_unlock_portfolios"));
                }
            });
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            update();
        }
    }

    /**
     * Does nothing until the coin is known, or while the screen is locked. The result arrives
     * asynchronously through the response callbacks below.
     */
    public void update() {
        if (mCoin == null) {
            return;
        }

        if (isPortfoliosScreenIsLocked()) {
            return;
        }

        // The spinner shows only when nothing is on screen yet: no header rows and no embedded
        // transactions fragment. Later refreshes keep the current content visible while loading.
        if (mContainer.getChildCount() == 0 && getChildFragmentManager().findFragmentById(R.id.container) == null) {
            showProgress();
        }

        String coinIdentifier = mCoin.getIdentifier();
        RequestManager.getInstance().getHoldings(coinIdentifier, new GetHoldingsGroupsResponse() {
            @Override
            public void onError(String message) {
                // On error the spinner is hidden and the server message is shown; no layout is
                // redrawn.
                hideProgress();
                Utils.showServerError(mActivity, message);
            }

            @Override
            public void onResponse(@NotNull List<HoldingsGroup> holdingsGroups, double totalCount, @NotNull String avgBuy, @NotNull String avgSell, @NotNull String totalWorth, @NotNull String profitLoss, @NotNull String profitLossPersent) {
                hideProgress();
                updateHoldings(holdingsGroups, totalCount, avgBuy, avgSell, totalWorth, profitLoss, profitLossPersent);
                // The color is reapplied after the rows are rebuilt, so the spinner, the add
                // button and the new rows all match the coin color.
                if (mCoinColor != null) {
                    updateColor(mCoinColor);
                }
            }
        });
    }

    private void showProgress() {
        mAverageLayout.setVisibility(View.GONE);
        mContainer.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The group count and type choose the layout. No groups gives the empty view. A single manual
     * group gives an embedded TransactionsFragment. Anything else gives header rows plus averages.
     */
    private void updateHoldings(List<HoldingsGroup> holdingsGroups, Double totalCount, String avgBuy, String avgSell,
                                String totalWorth, String profitLoss, String profitLossPercent) {
        // Rows are rebuilt from scratch on every response. In the empty and single-manual cases
        // the container is left with no children.
        mContainer.removeAllViews();

        if (holdingsGroups.isEmpty()) {
            mAverageLayout.setVisibility(View.GONE);
            mContainer.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mTransactionsContainer.setVisibility(View.GONE);
        } else if (holdingsGroups.size() == 1 && holdingsGroups.get(0).isManual() && isAdded()) {
            mEmptyView.setVisibility(View.GONE);
            mAverageLayout.setVisibility(View.GONE);
            mContainer.setVisibility(View.GONE);
            mTransactionsContainer.setVisibility(View.VISIBLE);

            TransactionsFragment transactionsFragment = (TransactionsFragment) getChildFragmentManager().findFragmentById(R.id.container);
            HoldingsGroup holdingsGroup = holdingsGroups.get(0);
            // An existing embedded fragment is reused and only given the new group.
            // commitAllowingStateLoss lets a response that arrives after state is saved still
            // attach the fragment.
            if (transactionsFragment == null) {
                transactionsFragment = TransactionsFragment.Companion.newInstance(mCoin, holdingsGroup.getPortfolioId(), PortfolioKt.Type.Companion.fromValue(holdingsGroup.getPortfolioType()), false);
                getChildFragmentManager().beginTransaction().replace(R.id.container, transactionsFragment).commitAllowingStateLoss();
            } else {
                transactionsFragment.updateView(holdingsGroup);
            }
        } else {
            mEmptyView.setVisibility(View.GONE);
            mTransactionsContainer.setVisibility(View.GONE);
            mAverageLayout.setVisibility(View.VISIBLE);
            mContainer.setVisibility(View.VISIBLE);

            LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
            UserSettings settings = getUserSettings();
            Constants.Currency currency = getCurrency();

            for (HoldingsGroup holdingsGroup : holdingsGroups) {
                View holdingLayout = layoutInflater.inflate(R.layout.item_holding_header, mContainer, false);
                TextView portfolioName = holdingLayout.findViewById(R.id.label_portfolio_name);
                portfolioName.setText(holdingsGroup.getName());
                if (mCoinColor != null) {
                    portfolioName.setTextColor(mCoinColor);
                }

                TextView portfolioTotalWorth = holdingLayout.findViewById(R.id.label_portfolio_total_worth);
                // Shows this portfolio's amount of the coin, for example "0.5 BTC".
                portfolioTotalWorth.setText(String.format("%s %s",
                        FormatterUtils.formatPrice(holdingsGroup.getTotalCount(), mCoin.getSymbol()), mCoin.getSymbol()));

                TextView openOrdersCount = holdingLayout.findViewById(R.id.label_open_orders_count);
                // The order count is filled in and made visible only when it is positive.
                if (holdingsGroup.getOrderCount() > 0) {
                    openOrdersCount.setText(String.valueOf(holdingsGroup.getOrderCount()));
                    openOrdersCount.setVisibility(View.VISIBLE);
                }

                String portfolioId = holdingsGroup.getPortfolioId();
                String accountType = holdingsGroup.getAccountType();

                ImageView optionsMenu = holdingLayout.findViewById(R.id.image_more);
                // Each menu item opens the holdings screen on a named tab. Returning false leaves
                // the click unconsumed.
                PopupMenu menu = Utils.createPopupMenu(mActivity, optionsMenu, R.menu.holding_option, item -> {
                    switch (item.getItemId()) {
                        case R.id.action_transactions:
                            openHoldings(portfolioId, "transactions", accountType);
                            break;
                        case R.id.action_open_orders:
                            openHoldings(portfolioId, "open_orders", accountType);
                            break;
                        case R.id.action_order_history:
                            openHoldings(portfolioId, "order_history", accountType);
                            break;
                        case R.id.action_trade_history:
                            openHoldings(portfolioId, "trade_history", accountType);
                            break;
                    }
                    return false;
                });

                // Optional tabs are revealed per group. Exchange groups get open orders, groups
                // with order history get order history, and futures groups get trade history.
                if (holdingsGroup.isExchange()) {
                    menu.getMenu().findItem(R.id.action_open_orders).setVisible(true);
                }

                if (holdingsGroup.getHasOrderHistory()) {
                    menu.getMenu().findItem(R.id.action_order_history).setVisible(true);
                }

                if (holdingsGroup.isFutures()) {
                    menu.getMenu().findItem(R.id.action_trade_history).setVisible(true);
                }

                optionsMenu.setOnClickListener(v -> {
                    menu.show();
                });

                // Tapping the row itself opens the holdings screen with a null tab.
                holdingLayout.setOnClickListener(v -> openHoldings(portfolioId, null, accountType));

                mContainer.addView(holdingLayout);
            }

            // The server sends the averages as strings. The monetary ones are converted with the
            // user settings and the chosen currency. The percent goes through getFromJson without
            // settings.
            updateAvgPrices(totalCount,
                    JsonUtilKt.getFromJsonConverted(avgBuy, "", settings, currency),
                    JsonUtilKt.getFromJsonConverted(avgSell, "", settings, currency),
                    JsonUtilKt.getFromJsonConverted(totalWorth, "", settings, currency),
                    JsonUtilKt.getFromJsonConverted(profitLoss, "", settings, currency),
                    JsonUtilKt.getFromJson(profitLossPercent, currency));
        }
    }

    /**
     * All monetary values are formatted with getCurrency(). The percent label receives the
     * profit/loss amount, not the percent, alongside its text.
     */
    private void updateAvgPrices(double totalCount, double avgBuy, double avgSell, double totalWorth, double profitLoss, double profitLossPercent) {
        TextView totalCountLabel = mAverageLayout.findViewById(R.id.label_total_count);
        totalCountLabel.setText(FormatterUtils.formatPrice(totalCount, mCoin.getSymbol()));

        TextView avgBuyLabel = mAverageLayout.findViewById(R.id.label_avg_buy);
        avgBuyLabel.setText(FormatterUtils.formatPriceWithSign(avgBuy, getCurrency()));

        TextView avgSellLabel = mAverageLayout.findViewById(R.id.label_avg_sell);
        avgSellLabel.setText(FormatterUtils.formatPriceWithSign(avgSell, getCurrency()));

        TextView totalWorthLabel = mAverageLayout.findViewById(R.id.label_total_worth);
        totalWorthLabel.setText(FormatterUtils.formatPriceWithSign(totalWorth, getCurrency()));

        TextView profitLossLabel = mAverageLayout.findViewById(R.id.label_profit_loss);
        profitLossLabel.setText(FormatterUtils.formatPriceWithSign(profitLoss, getCurrency()));

        ColoredTextView profitLossPercentLabel = mAverageLayout.findViewById(R.id.label_profit_loss_percent);
        profitLossPercentLabel.setTextWithIcon(FormatterUtils.formatPercent(profitLossPercent, true), profitLoss);
    }

    /**
     * Tints the spinner, the add button and every row's portfolio name. This relies on every child
     * of mContainer being a header row that holds label_portfolio_name.
     */
    private void updateColor(int coinColor) {
        mProgressBar.setIndeterminateTintList(ColorStateList.valueOf(coinColor));
        mAddTransaction.setTextColor(coinColor);

        for (int i = 0; i < mContainer.getChildCount(); i++) {
            TextView portfolioName = mContainer.getChildAt(i).findViewById(R.id.label_portfolio_name);
            portfolioName.setTextColor(coinColor);
        }
    }
}
