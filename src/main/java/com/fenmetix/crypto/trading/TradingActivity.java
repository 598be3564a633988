/*
 * Runs a coin-swap screen for one connected exchange: the user picks a coin to sell and a coin to
 * buy, enters an amount, and starts a trade. onCreate reads the exchange from the launching
 * Intent, binds views through findCachedView and attaches input watchers and click listeners, each
 * of which is handed this activity. The coins, balance and rate live in public fields (sellCoin,
 * buyCoin, balanceSell, buyAmount, tradeRate) that the other methods read. fetchEstimate stores
 * tradeRate, syncAmounts derives one amount from the other with it, and updateTradeButton enables
 * trading only for a valid sell amount once both coins are set.
 */
package com.fenmetix.crypto.trading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.fenmetix.crypto.Constants;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models_kt.TradingExchange;
import com.fenmetix.crypto.portfolio.R;
import com.google.android.material.textfield.TextInputLayout;

import app.analytics.AnalyticsParam;
import app.analytics.AnalyticsTracker;
import toast.ToastUtils;

import com.fenmetix.crypto.base.BaseActivity;

import api.ApiClient;

import trade.BuyInputWatcher;
import trade.SellInputWatcher;
import trade.TradeErrorCallback;
import trade.TradeRequestCallback;
import trade.TradeResultHandler;
import trade.TradeStateCallback;
import trade.TradingClickListener;
import trade.TradingService;

import utils.EditTextUtils;
import utils.ThemeColors;
import utils.TradeDelegate;

import images.ImageLoader;

import format.FormatUtils;

import strings.UrlBuilder;

import keyboard.KeyboardUtils;

import progress.TradeProgressHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class TradingActivity extends BaseActivity {
    /**
     * Id-to-view cache filled by findCachedView, so repeated lookups of the same id skip
     * findViewById.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    public static final int DEFAULT_VALUE = 0;

    /** The trading screen for a connected exchange with no coin picked yet (the trading exchanges list's rows). */
    public static Intent createIntent(Context context, TradingExchange exchange) {
        // Without a coin extra, onCreate skips the state request and only shows the exchange
        // header.
        return new Intent(context, TradingActivity.class).putExtra("EXTRA_KEY_EXCHANGE", exchange);
    }

    /** The trading screen for a connected exchange, opened on the coin to buy or sell there. */
    public static Intent createIntent(Context context, TradingExchange exchange, Coin coin, boolean isBuy) {
        return new Intent(context, TradingActivity.class)
                .putExtra("EXTRA_KEY_EXCHANGE", exchange)
                .putExtra("EXTRA_KEY_COIN", coin)
                .putExtra("EXTRA_KEY_IS_BUY", isBuy);
    }

    // offer data
    public TradingExchange actionDefiModel;
    public Coin sellCoin;
    public Coin buyCoin;
    /**
     * Units of buy coin per unit of sell coin, because syncAmounts multiplies the sell amount by
     * it. It stays 0 until fetchEstimate succeeds.
     */
    public double tradeRate;

    // actual data
    public double balanceSell;

    /**
     * Upper limit for the sell input in updateTradeButton, and the base that selectPercent takes
     * its share of.
     */
    public double buyAmount;

    // top container

    public ImageView exchangeIcon;
    public TextView exchangeNameLabel;
    public TextView exchangeTotalLabel;

    // list item coin
    public ImageView sellCoinIcon;
    public ImageView buyCoinIcon;
    public TextView sellCoinNameLabel;
    public TextView buyCoinNameLabel;
    public TextView sellCoinAmountLabel;
    public TextView buyCoinAmountLabel;

    // choose coin label
    public TextView chooseBuyCoinLabel;
    public TextView chooseSellCoinLabel;

    // cost exchange rate
    public TextView tradeDescriptionAction;
    public EditText sellCoinInput;
    public EditText buyCoinInput;
    public TextView tradeAction;
    public TradeProgressHelper tradeProgressHelper;
    public TradeDelegate tradeDelegate;

    /**
     * The two launchers differ only in the integer passed to TradeResultHandler along with the
     * activity.
     */
    public final ActivityResultLauncher<Intent> sellCoinLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TradeResultHandler(this, 0));

    public final ActivityResultLauncher<Intent> buyCoinLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TradeResultHandler(this, 1));

    /**
     * One listener instance is shared by the three percent buttons. Its code 0 sets it apart from
     * the codes 1 to 3 used in onCreate.
     */
    public final View.OnClickListener percentClickListener = new TradingClickListener(this, 0);

    /**
     * Checks the cache first. On a miss it calls findViewById and stores only non-null results, so
     * an id with no view returns null and is looked up again on every call.
     */
    public View findCachedView(int id) {
        View view = viewCache.get(id);
        if (view == null && (view = findViewById(id)) != null) {
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading);
        TradingExchange actionDefiModel = getIntent().getParcelableExtra("EXTRA_KEY_EXCHANGE");
        // With no exchange extra the method returns here, so no views are bound and no listeners
        // are attached.
        if (actionDefiModel == null) return;
        this.actionDefiModel = actionDefiModel;
        Coin coinExtra = getIntent().getParcelableExtra("EXTRA_KEY_COIN");
        // Defaults to false when the extra is absent.
        boolean isBuy = getIntent().getBooleanExtra("EXTRA_KEY_IS_BUY", false);

        exchangeIcon = (ImageView) findCachedView(R.id.image_exchange_icon);
        exchangeNameLabel = (TextView) findCachedView(R.id.label_exchange_name);
        exchangeTotalLabel = (TextView) findCachedView(R.id.label_total_value);

        sellCoinIcon = (ImageView) findCachedView(R.id.image_trading_sell_coin);
        buyCoinIcon = (ImageView) findCachedView(R.id.image_trading_buy_coin);
        sellCoinNameLabel = (TextView) findCachedView(R.id.label_trading_sell_coin_name);
        buyCoinNameLabel = (TextView) findCachedView(R.id.label_trading_buy_coin_name);
        sellCoinAmountLabel = (TextView) findCachedView(R.id.label_sell_coin_amount);
        buyCoinAmountLabel = (TextView) findCachedView(R.id.label_buy_coin_amount);

        chooseBuyCoinLabel = (TextView) findCachedView(R.id.label_choose_buy_coin);
        chooseSellCoinLabel = (TextView) findCachedView(R.id.label_choose_sell_coin);

        TextView totalLabel = (TextView) findCachedView(R.id.label_total_);
        // The label text is the string resource followed by a colon.
        totalLabel.setText(getString(R.string.label_total) + ":");

        tradeDescriptionAction = (TextView) findCachedView(R.id.label_trading_rate_description);
        sellCoinInput = (EditText) findCachedView(R.id.input_trading_sell);
        buyCoinInput = (EditText) findCachedView(R.id.input_trading_buy);
        // Cast to Button, but kept in a TextView-typed field, since only TextView methods are used
        // on it.
        tradeAction = (Button) findCachedView(R.id.action_trade_coin);

        // listeners
        sellCoinInput.addTextChangedListener(new SellInputWatcher(this));
        buyCoinInput.addTextChangedListener(new BuyInputWatcher(this));

        // The integers 1, 2 and 3 select which action the shared TradingClickListener type
        // performs for each control.
        findViewById(R.id.action_choose_buy_coin).setOnClickListener(new TradingClickListener(this, 1));
        findViewById(R.id.action_choose_sell_coin).setOnClickListener(new TradingClickListener(this, 2));
        tradeAction.setOnClickListener(new TradingClickListener(this, 3));
        findViewById(R.id.action_trade_25_percent).setOnClickListener(percentClickListener);
        findViewById(R.id.action_trade_50_percent).setOnClickListener(percentClickListener);
        findViewById(R.id.action_trade_100_percent).setOnClickListener(percentClickListener);

        // Only a coin passed in the Intent triggers a state request. It shows progress and asks
        // the service for the portfolio's state, passing !isBuy as the direction flag. Success
        // goes to TradeStateCallback with the coin and isBuy, failure to TradeErrorCallback.
        if (coinExtra != null) {
            showProgress();
            TradingService.Companion.getInstance().requestState(actionDefiModel.getPortfolioId(),
                    !isBuy,
                    new TradeStateCallback(this, coinExtra, isBuy),
                    new TradeErrorCallback(this));
        }

        ImageLoader.load(actionDefiModel.getIconUrl(actionDefiModel.getConnectionId()), exchangeIcon);
        exchangeNameLabel.setText(actionDefiModel.getName());
        // The exchange balance is converted into the currency from the user's settings and
        // formatted with that same currency.
        exchangeTotalLabel.setText(FormatUtils.formatCurrencyAmount(
                actionDefiModel.getBalance().getConverted(Constants.Currency.fromSymbol(getUserSettings().getCurrencySymbol()), getUserSettings()),
                Constants.Currency.fromSymbol(getUserSettings().getCurrencySymbol())));

        AnalyticsTracker.INSTANCE.dispatchEvent("trade_exchange_selected", false, false, false,
                new AnalyticsParam("exchange_name", actionDefiModel.getName()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service comes from a shared getInstance, so clearing its callback field drops the
        // reference it held after this screen is destroyed.
        TradingService.Companion.getInstance().callback = null;
    }

    /**
     * Parses the sell input and enables the trade button only when the amount is above 0, no more
     * than balanceSell, and both coins are chosen. Example: with balanceSell 2, an input of 3 sets
     * the insufficient-funds error and leaves the button at alpha 0.3 and disabled. An input of
     * 1.5 with both coins chosen enables it and clears the error. An existing error is cleared
     * only in the enabled branch.
     */
    public final void updateTradeButton() {
        double sellAmount = FormatUtils.parseAmount(sellCoinInput.getText().toString());
        if (!(sellAmount > 0 && sellAmount <= balanceSell && sellCoin != null && buyCoin != null)) {
            if (sellAmount > balanceSell) {
                ((TextInputLayout) findCachedView(R.id.input_trading_sell_layout)).setError(getString(R.string.label_insufficient_funds));
            }
            tradeAction.setAlpha(0.3f);
            tradeAction.setEnabled(false);
        } else {
            tradeAction.setAlpha(1f);
            tradeAction.setEnabled(true);
            ((TextInputLayout) findCachedView(R.id.input_trading_sell_layout)).setError(null);
        }
    }

    /**
     * Static helper that deselects all three percent buttons.
     */
    public static void resetPercentButtons(TradingActivity activity) {
        ((Button) activity.findCachedView(R.id.action_trade_25_percent)).setSelected(false);
        ((Button) activity.findCachedView(R.id.action_trade_50_percent)).setSelected(false);
        ((Button) activity.findCachedView(R.id.action_trade_100_percent)).setSelected(false);
    }

    /**
     * A non-empty sell input wins. Example: sell 2 at rate 0.05 gives buy 0.1. Otherwise a
     * non-empty buy input fills the sell side by dividing: buy 10 at rate 0.05 gives sell 200. If
     * both are empty nothing changes. The field being filled is written through a different setter
     * on each side.
     */
    public static void syncAmounts(TradingActivity activity) {
        if (!TextUtils.isEmpty(activity.sellCoinInput.getText())) {
            activity.sellCoinInput.requestFocus();
            activity.buyCoinInput.setText(FormatUtils.formatCleanAmountNullable(Double.valueOf(
                    FormatUtils.parseAmount(activity.sellCoinInput.getText().toString()) * activity.tradeRate)));
        } else if (!TextUtils.isEmpty(activity.buyCoinInput.getText())) {
            activity.buyCoinInput.requestFocus();
            EditTextUtils.setText(activity.sellCoinInput, FormatUtils.formatCleanAmount(
                    FormatUtils.parseAmount(activity.buyCoinInput.getText().toString()) / activity.tradeRate));
        }
    }

    /**
     * Only 25, 50 and 100 change the button selection, but any percent still fills the sell input.
     * Example: balanceSell 4 at 25 gives 4 × 25 / 100 = 1.
     */
    public final void selectPercent(double percent) {
        if (percent == 25) {
            ((Button) findCachedView(R.id.action_trade_25_percent)).setSelected(true);
            ((Button) findCachedView(R.id.action_trade_50_percent)).setSelected(false);
            ((Button) findCachedView(R.id.action_trade_100_percent)).setSelected(false);
        } else if (percent == 50) {
            ((Button) findCachedView(R.id.action_trade_25_percent)).setSelected(false);
            ((Button) findCachedView(R.id.action_trade_50_percent)).setSelected(true);
            ((Button) findCachedView(R.id.action_trade_100_percent)).setSelected(false);
        } else if (percent == 100) {
            ((Button) findCachedView(R.id.action_trade_25_percent)).setSelected(false);
            ((Button) findCachedView(R.id.action_trade_50_percent)).setSelected(false);
            ((Button) findCachedView(R.id.action_trade_100_percent)).setSelected(true);
        }
        // Focus moves to the sell input before it is filled and the keyboard is shown on it.
        sellCoinInput.requestFocus();
        EditTextUtils.setText(sellCoinInput, FormatUtils.formatCleanAmount(balanceSell * percent / 100.0));
        KeyboardUtils.showKeyboard(sellCoinInput);
    }

    /**
     * Dereferences actionDefiModel, sellCoin and buyCoin, so all three must be set before calling.
     * It sends a GET estimate request for the portfolio and the two symbols.
     */
    public final void fetchEstimate() {
        ApiClient apiClient = ApiClient.instance;
        String portfolioId = actionDefiModel.getPortfolioId();
        String fromSymbol = sellCoin.getSymbol();
        String toSymbol = buyCoin.getSymbol();
        ApiClient.ApiCallback callback = new ApiClient.ApiCallback() {
            @Override
            public void onError(String pResponse) {
                // On error the raw response text is shown as a toast.
                ToastUtils.showToast(TradingActivity.this, pResponse);
            }

            @Override
            public void onSuccess(String pResponse) {
                try {
                    JSONObject object = new JSONObject(pResponse);
                    // The rate is stored before syncAmounts runs, because syncAmounts reads
                    // tradeRate. If JSON parsing fails, the stack trace is printed and the
                    // previous rate and description stay.
                    tradeRate = object.getDouble("rate");
                    tradeDescriptionAction.setText(object.getString("message"));
                    syncAmounts(TradingActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        apiClient.request(String.format("%sv2/trading/simple/estimate?portfolioId=%s&fromCoin=%s&toCoin=%s",
                        "https://api.portfolio-tracker.example/", portfolioId, fromSymbol, toSymbol),
                ApiClient.RequestMethod.GET, apiClient.getHeaders(), null, callback);
    }

    /**
     * Requires buyCoin to be set. When buyAmount is above 0, the symbol is left-aligned next to
     * the amount. Otherwise it is centered and the amount label is hidden.
     */
    public final void showBuyCoin() {
        buyCoinIcon.setVisibility(View.VISIBLE);
        chooseBuyCoinLabel.setVisibility(View.VISIBLE);
        chooseBuyCoinLabel.setText(buyCoin.getName());
        buyCoinNameLabel.setText(buyCoin.getSymbol());

        ImageLoader.load(buyCoin.getIconUrl(), buyCoinIcon);
        if (buyAmount > 0) {
            buyCoinNameLabel.setGravity(Gravity.START);
            buyCoinAmountLabel.setVisibility(View.VISIBLE);
            buyCoinAmountLabel.setText(FormatUtils.formatCleanAmountNullable(Double.valueOf(buyAmount)));
        } else {
            buyCoinNameLabel.setGravity(Gravity.CENTER);
            buyCoinAmountLabel.setVisibility(View.GONE);
        }
        buyCoinNameLabel.setTextColor(ThemeColors.resolveColor(this, R.attr.f80Color));
        buyCoinInput.requestLayout();

        AnalyticsTracker.INSTANCE.dispatchEvent("trade_buy_selected", false, false, false,
                new AnalyticsParam("coin", buyCoin.getIdentifier()));
        // A newly chosen coin can complete the conditions in updateTradeButton, so the button is
        // re-evaluated last.
        updateTradeButton();
    }

    /**
     * Mirrors showBuyCoin for the sell side, using balanceSell to decide whether the amount label
     * is shown.
     */
    public final void showSellCoin() {
        sellCoinIcon.setVisibility(View.VISIBLE);
        chooseSellCoinLabel.setVisibility(View.VISIBLE);
        sellCoinNameLabel.setText(sellCoin.getSymbol());
        chooseSellCoinLabel.setText(sellCoin.getName());

        ImageLoader.load(sellCoin.getIconUrl(), sellCoinIcon);
        if (balanceSell > 0) {
            sellCoinNameLabel.setGravity(Gravity.START);
            sellCoinAmountLabel.setVisibility(View.VISIBLE);
            sellCoinAmountLabel.setText(FormatUtils.formatCleanAmountNullable(Double.valueOf(balanceSell)));
        } else {
            sellCoinNameLabel.setGravity(Gravity.CENTER);
            sellCoinAmountLabel.setVisibility(View.GONE);
        }
        sellCoinNameLabel.setTextColor(ThemeColors.resolveColor(this, R.attr.f80Color));
        sellCoinInput.requestLayout();

        AnalyticsTracker.INSTANCE.dispatchEvent("trade_sell_selected", false, false, false,
                new AnalyticsParam("coin", sellCoin.getIdentifier()));
        // Re-evaluates the button, since selecting the sell coin changes both the balance limit
        // and whether both coins are set.
        updateTradeButton();
    }

    /**
     * Builds the trade endpoint from the base address, the trading path and stateToken, sends a
     * GET, and hands the response to TradeRequestCallback with the activity and the same token.
     */
    public static void requestTrade(TradingActivity activity, String stateToken) {
        ApiClient apiClient = ApiClient.instance;
        TradeRequestCallback callback = new TradeRequestCallback(activity, stateToken);
        apiClient.request(UrlBuilder.build("https://api.portfolio-tracker.example/", "v2/trading/simple/", stateToken),
                ApiClient.RequestMethod.GET, apiClient.getHeaders(), null, callback);
    }
}
