/*
 * Drives a DeFi token swap screen that links to an external wallet app through WalletConnect and
 * then asks the server to build approve or swap transactions. Every piece of state lives in the
 * SwapDefiViewModel returned by createViewModel, and each method re-fetches it rather than keeping
 * a field. While the view model reports no connection, the main action opens a new session and
 * launches the wallet; once connected, it sends an approve request or a swap request depending on
 * the source item. onCreate registers observers whose handlers call back into this activity, and
 * sendDefiTransaction forwards the resulting transaction to the wallet for signing.
 */
package com.fenmetix.crypto.home.wallet.swap.defi;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.home.HomeActivity;
import com.fenmetix.crypto.home.wallet.swap.select_coin.SelectWalletCoinToSwapActivity;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models_kt.Amount;
import com.fenmetix.crypto.models_kt.GasPriceItem;
import com.fenmetix.crypto.models_kt.TradingExchange;
import com.fenmetix.crypto.models_kt.WalletItem;
import com.fenmetix.crypto.models_kt.WalletTransactionInfo;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.widgets.ShadowContainer;

import defi.ApproveRequestCallback;
import defi.ApproveTransactionHandler;
import defi.MessageEventHandler;
import defi.RefreshExchangeTask;
import defi.SendTransactionCallback;
import defi.SwapDefiObserver;
import defi.SwapDefiViewModel;
import defi.SwapDefiViewModelFactory;
import defi.SwapRequestCallback;
import defi.SwapTransactionHandler;
import defi.TransactionCompletedHandler;

import swapinfo.SwapInfoDialogFragment;

import encoding.HexUtils;

import com.fenmetix.crypto.util.FormatterUtils;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.UUID;

import com.fenmetix.crypto.server.RequestManager;

import org.walletconnect.Session;
import org.walletconnect.impls.MoshiPayloadAdapter;
import org.walletconnect.impls.OkHttpTransport;
import org.walletconnect.impls.WCSession;

import androidx.lifecycle.ViewModelKt;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import swap.BaseSwapActivity;

import com.fenmetix.crypto.util.AnalyticsUtil;
import com.walletconnect.EventObserver;
import util.ThemeUtils;

/**
 * Fills in the swap screen hooks of BaseSwapActivity, and each hook calls createViewModel afresh
 * because the activity holds no view model field of its own.
 */
public final class SwapDefiActivity extends BaseSwapActivity {

    public static final int DEFAULT_STATE = 0;

    /**
     * Maps a status string to the secondary button's text, background and text colour and to the
     * progress view, and mirrors that text into swapDefiLabel.
     */
    @Override
    public void updateStatusLabel(String status) {
        int contentTextColor;
        String buttonText;
        int buttonBackgroundRes;
        // A null status becomes "" and so falls to the default branch, as does any value other
        // than connect, pending or success; for example null renders "Approve <symbol>" if
        // connected and does nothing if not.
        switch (status == null ? "" : status) {
            // Only this branch runs without a connection, so the button offers to connect to the
            // exchange's parent portfolio name.
            case "connect":
                buttonBackgroundRes = R.drawable.shape_with_radius_22_accent;
                contentTextColor = ThemeUtils.getColorFromAttr(this, R.attr.f10Color);
                TradingExchange exchange = createViewModel().getExchange();
                buttonText = getString(R.string.label_connect, exchange == null ? null : exchange.getParentPortfolioName());
                Intrinsics.checkNotNullExpressionValue(buttonText, "getString(R.string.label…e()?.parentPortfolioName)");
                progressView().setVisibility(View.GONE);
                break;
            case "pending":
                // The pending, success and default branches return before touching any view while
                // isConnected is not TRUE, and a null value counts as not connected.
                if (!Intrinsics.areEqual(createViewModel().isConnected.getValue(), Boolean.TRUE)) {
                    return;
                }
                // The theme's accent colour.
                contentTextColor = ThemeUtils.getColorFromAttr(this, R.attr.colorAccent);
                buttonBackgroundRes = R.drawable.shape_with_radius_22_accent_15;
                WalletItem pendingItem = createViewModel().getFromItem();
                Coin pendingCoin = pendingItem == null ? null : pendingItem.getCoin();
                // A missing coin is joined as the text null, because string concatenation turns a
                // null reference into "null".
                buttonText = getString(R.string.label_approving) + ' ' + (pendingCoin == null ? null : pendingCoin.getSymbol());
                primaryButton().setAlpha(1.0f);
                secondaryButton().setAlpha(1.0f);
                primaryButton().setEnabled(false);
                secondaryButton().setEnabled(false);
                // The shadow is switched off and a layout pass is forced so the dimmed pending
                // button is drawn without it.
                ShadowContainer container = shadowContainer();
                container.setEnableShadow(false);
                container.forceLayout();
                progressView().setVisibility(View.VISIBLE);
                break;
            case "success":
                if (!Intrinsics.areEqual(createViewModel().isConnected.getValue(), Boolean.TRUE)) {
                    return;
                }
                contentTextColor = ThemeUtils.getColorFromAttr(this, R.attr.f10Color);
                buttonText = getString(R.string.label_submit_swap);
                Intrinsics.checkNotNullExpressionValue(buttonText, "getString(R.string.label_submit_swap)");
                progressView().setVisibility(View.VISIBLE);
                buttonBackgroundRes = R.drawable.shape_with_radius_22_accent;
                break;
            default:
                if (!Intrinsics.areEqual(createViewModel().isConnected.getValue(), Boolean.TRUE)) {
                    return;
                }
                contentTextColor = ThemeUtils.getColorFromAttr(this, R.attr.f10Color);
                WalletItem approveItem = createViewModel().getFromItem();
                Coin approveCoin = approveItem == null ? null : approveItem.getCoin();
                buttonText = getString(R.string.label_approve) + ' ' + (approveCoin == null ? null : approveCoin.getSymbol());
                buttonBackgroundRes = R.drawable.shape_with_radius_22_accent;
                primaryButton().setEnabled(true);
                secondaryButton().setEnabled(true);
                primaryButton().setAlpha(1.0f);
                secondaryButton().setAlpha(1.0f);
                progressView().setVisibility(View.VISIBLE);
                break;
        }
        // The label and the secondary button always end up with the same text from whichever
        // branch ran.
        this.swapDefiLabel.setText(buttonText);
        secondaryButton().setText(buttonText);
        secondaryButton().setBackgroundResource(buttonBackgroundRes);
        secondaryButton().setTextColor(contentTextColor);
    }

    @Override
    public void setButtonsEnabled(boolean enabled) {
        primaryButton().setEnabled(enabled);
        secondaryButton().setEnabled(enabled);
        // While not connected, both buttons are forced enabled at full alpha whatever the
        // argument, so the connect action stays tappable; when connected, false leaves them
        // disabled at alpha 0.3.
        if (!Intrinsics.areEqual(createViewModel().isConnected.getValue(), Boolean.TRUE)) {
            primaryButton().setAlpha(1.0f);
            secondaryButton().setAlpha(1.0f);
            primaryButton().setEnabled(true);
            secondaryButton().setEnabled(true);
        } else if (enabled) {
            primaryButton().setAlpha(1.0f);
            secondaryButton().setAlpha(1.0f);
        } else {
            primaryButton().setAlpha(0.3f);
            secondaryButton().setAlpha(0.3f);
        }
    }

    @Override
    public void performAction() {
        // Without a connection the action only starts pairing, and it does nothing when the
        // exchange has no package data or the package has no launch intent.
        if (!Intrinsics.areEqual(createViewModel().isConnected.getValue(), Boolean.TRUE)) {
            // Not connected yet: open a new WalletConnect session and hand it to the wallet app
            TradingExchange exchange = createViewModel().exchange.getValue();
            String packageData = exchange == null ? null : exchange.getPackageData();
            if (packageData != null) {
                Intent intent = getPackageManager().getLaunchIntentForPackage(packageData);
                if (intent != null) {
                    SwapDefiViewModel viewModel = createViewModel();
                    Session session = viewModel.session;
                    if (session != null) {
                        // Callbacks on any previous session are cleared first so only the session
                        // created below reports to the view model.
                        session.clearCallbacks();
                    }
                    // 32 random bytes from SecureRandom, written as hex, become the session key,
                    // and a fresh random UUID becomes the session topic.
                    byte[] keyBytes = new byte[32];
                    new SecureRandom().nextBytes(keyBytes);
                    String bytesToHex = HexUtils.bytesToHex(keyBytes);
                    String uuid = UUID.randomUUID().toString();
                    Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID().toString()");
                    Session.Config config = new Session.Config(uuid, "https://walletconnect-bridge.wallet-tracker.example/", bytesToHex);
                    // The config is stored on the view model next to the session built from it.
                    viewModel.sessionConfig = config;
                    WCSession wcSession = new WCSession(config, new MoshiPayloadAdapter(viewModel.moshi), viewModel.sessionStore, new OkHttpTransport.Builder(viewModel.okHttpClient, viewModel.moshi), new Session.PeerMeta("https://wallet-tracker.example", "Wallet Tracker", "Manage and track all your crypto in one place. Safely and simply.", CollectionsKt.listOf("https://wallet-tracker.example/favicon.ico")));
                    viewModel.session = wcSession;
                    // The view model registers as the session callback before offer() is called,
                    // so it receives every event the offer produces.
                    wcSession.addCallback(viewModel);
                    Session newSession = viewModel.session;
                    if (newSession != null) {
                        newSession.offer();
                    }
                    // The wallet app is launched with the view model's WalletConnect URI as its
                    // data.
                    intent.setData(createViewModel().getWalletConnectUri());
                    startActivity(intent);
                }
            }
        } else {
            // When connected, a missing source item ends the action, and an item that neither
            // needs approval nor reports success sends nothing.
            WalletItem fromItem = createViewModel().getFromItem();
            if (fromItem == null) {
                return;
            }
            if (fromItem.shouldApprove()) {
                WalletItem approveFromItem = createViewModel().getFromItem();
                String fromName = approveFromItem == null || approveFromItem.getCoin() == null ? null : approveFromItem.getCoin().getName();
                BigDecimal amount = createViewModel().amount;
                WalletItem toItemAgain = createViewModel().getToItem();
                String toNameAgain = toItemAgain == null || toItemAgain.getCoin() == null ? null : toItemAgain.getCoin().getName();
                WalletItem toAmountItem = createViewModel().getToItem();
                BigDecimal toAmount = toAmountItem == null ? null : toAmountItem.getAmount();
                String slippage = createViewModel().slippage + "%";
                GasPriceItem gasPriceItem = createViewModel().selectedGasPrice;
                String gasType = gasPriceItem == null ? null : gasPriceItem.getType();
                // The minimum received defaults to 0.0 when there is no transaction info or it has
                // no minimum received; this branch reports its amount, while the swap branch below
                // reports its price.
                double minimumAmount = 0.0d;
                WalletTransactionInfo info = createViewModel().transactionInfo.getValue();
                if (info != null) {
                    WalletTransactionInfo.MinimumReceived minimumReceived = info.getMinimumReceived();
                    if (minimumReceived != null) {
                        minimumAmount = minimumReceived.getAmount();
                    }
                }
                // Analytics receives the source coin name and the target coin name.
                AnalyticsUtil.trackDefiApproveClicked(fromName, amount, toNameAgain, toAmount, slippage, gasType, minimumAmount, createViewModel().priceImpact, this.analyticsSource, createViewModel().getConnectionId());
                SwapDefiViewModel approveViewModel = createViewModel();
                // isLoading is set before the request goes out, and the request's outcome goes to
                // ApproveRequestCallback.
                approveViewModel.isLoading.setValue(Boolean.TRUE);
                RequestManager requestManager = RequestManager.INSTANCE;
                WalletItem approveItem = approveViewModel.getFromItem();
                String identifier = approveItem == null || approveItem.getCoin() == null ? null : approveItem.getCoin().getIdentifier();
                TradingExchange exchange = approveViewModel.getExchange();
                String portfolioId = exchange != null ? exchange.getPortfolioId() : null;
                String blockchain = approveViewModel.blockchain;
                ApproveRequestCallback callback = new ApproveRequestCallback(approveViewModel);
                // Null values for token, portfolio or blockchain are written into the query as the
                // text null.
                requestManager.sendRequest(RequestManager.BASE_URL + "v2/defi/approve?tokenToApprove=" + identifier + "&portfolioId=" + portfolioId + "&blockchain=" + blockchain, 2, requestManager.getHeaders(), null, callback);
            } else if (fromItem.isSuccess()) {
                WalletItem sourceItem = createViewModel().getFromItem();
                String fromIdentifier = sourceItem == null || sourceItem.getCoin() == null ? null : sourceItem.getCoin().getIdentifier();
                BigDecimal amount = createViewModel().amount;
                WalletItem toItem = createViewModel().getToItem();
                String toIdentifier = toItem == null || toItem.getCoin() == null ? null : toItem.getCoin().getIdentifier();
                WalletItem toAmountItem = createViewModel().getToItem();
                BigDecimal toAmount = toAmountItem == null ? null : toAmountItem.getAmount();
                // Analytics receives the slippage with a percent sign, while the swap request
                // below sends the bare number.
                String slippage = createViewModel().slippage + "%";
                GasPriceItem gasPriceItem = createViewModel().selectedGasPrice;
                String gasType = gasPriceItem == null ? null : gasPriceItem.getType();
                // Defaults to 0.0 when there is no transaction info or it has no minimum received.
                double minimumPrice = 0.0d;
                WalletTransactionInfo info = createViewModel().transactionInfo.getValue();
                if (info != null) {
                    WalletTransactionInfo.MinimumReceived minimumReceived = info.getMinimumReceived();
                    if (minimumReceived != null) {
                        minimumPrice = minimumReceived.getPrice();
                    }
                }
                AnalyticsUtil.trackDefiSwapClicked(fromIdentifier, amount, toIdentifier, toAmount, slippage, gasType, minimumPrice, createViewModel().priceImpact, this.analyticsSource, createViewModel().getConnectionId());
                SwapDefiViewModel swapViewModel = createViewModel();
                swapViewModel.isLoading.setValue(Boolean.TRUE);
                WalletItem fullItem = swapViewModel.fromWalletItem.getValue();
                // "Max" means the entered amount equals the full balance of the source wallet item
                // according to areEqual. BigDecimal equals also compares scale, so 1.0 and 1.00 do
                // not match.
                boolean isMax = Intrinsics.areEqual(swapViewModel.amount, fullItem == null ? null : fullItem.getAmount());
                RequestManager requestManager = RequestManager.INSTANCE;
                WalletItem swapFromItem = swapViewModel.getFromItem();
                String swapFromIdentifier = swapFromItem == null || swapFromItem.getCoin() == null ? null : swapFromItem.getCoin().getIdentifier();
                WalletItem swapToItem = swapViewModel.getToItem();
                String swapToIdentifier = swapToItem == null || swapToItem.getCoin() == null ? null : swapToItem.getCoin().getIdentifier();
                TradingExchange exchange = swapViewModel.getExchange();
                String walletAddress = exchange == null ? null : exchange.getWalletAddress();
                String amountText = swapViewModel.amount.toString();
                String slippageText = String.valueOf(swapViewModel.slippage);
                GasPriceItem selectedGasPrice = swapViewModel.selectedGasPrice;
                // No selected gas price puts the text null into the gasPrice parameter.
                String gasPrice = selectedGasPrice != null ? selectedGasPrice.getGasPrice() : null;
                String blockchain = swapViewModel.blockchain;
                SwapRequestCallback callback = new SwapRequestCallback(swapViewModel);
                // The from, to, fromAddress, amount, slippage, gasPrice and blockchain parameters
                // always appear in this order.
                String url = RequestManager.BASE_URL + "v2/defi/swap/transaction?from=" + swapFromIdentifier + "&to=" + swapToIdentifier
                        + "&fromAddress=" + walletAddress + "&amount=" + amountText
                        + "&slippage=" + slippageText + "&gasPrice=" + gasPrice
                        + "&blockchain=" + blockchain;
                // The max flag is appended only when true: for an amount of 0.5 against a balance
                // of 0.5 the URL ends with "&max=true", otherwise no max parameter is sent at all.
                requestManager.sendRequest(isMax ? url + "&max=" + isMax : url, 2, requestManager.getHeaders(), null, callback);
            }
        }
    }

    @Override
    public SwapDefiViewModel createViewModel() {
        Application application = getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "application");
        String path = getCacheDir().getPath();
        Intrinsics.checkNotNullExpressionValue(path, "cacheDir.path");
        TradingExchange tradingExchange = (TradingExchange) getIntent().getParcelableExtra("EXTRA_TRADING_EXCHANGE");
        // A missing trading exchange extra is treated as a caller error and throws
        // IllegalArgumentException, while the coin extra may be null and is passed on as is.
        if (tradingExchange == null) {
            throw new IllegalArgumentException();
        }
        boolean booleanExtra = getIntent().getBooleanExtra("EXTRA_IS_BUY", false);
        Coin coin = (Coin) getIntent().getParcelableExtra("EXTRA_COIN");
        return new ViewModelProvider(this, new SwapDefiViewModelFactory(application, path, tradingExchange, booleanExtra, coin)).get(SwapDefiViewModel.class);
    }

    @Override
    public void navigateToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(268468224);
        // Home opens on tab 3 with the exchange's parent portfolio id.
        intent.putExtra("EXTRA_KEY_TAB", 3);
        TradingExchange exchange = createViewModel().getExchange();
        // String.valueOf turns a missing exchange or parent id into the text null, not an absent
        // extra.
        intent.putExtra("KEY_PORTFOLIO_ID", String.valueOf(exchange == null ? null : exchange.getParentPortfolioId()));
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The content and footer start invisible and the primary button visible, before any
        // observer has delivered data.
        contentView().setVisibility(View.INVISIBLE);
        footerView().setVisibility(View.INVISIBLE);
        primaryButton().setVisibility(View.VISIBLE);
        TextView textView = this.totalValueLabel;
        String str = null;
        TradingExchange exchange = createViewModel().getExchange();
        if (exchange != null) {
            Amount balance = exchange.getBalance();
            if (balance != null) {
                // The balance is converted to the currency from preferences and formatted in it,
                // and the label is given null when there is no exchange or balance.
                str = FormatterUtils.formatPrice(balance.getConverted(preferences().getCurrency(), preferences()), preferences().getCurrency());
            }
        }
        textView.setText(str);
        // Both live values share one observer class, and the integer passed with it selects which
        // handler the observer runs.
        createViewModel().exchange.observe(this, new SwapDefiObserver(this, 0));
        createViewModel().isConnected.observe(this, new SwapDefiObserver(this, 1));
        // Message, approve, swap and completion events are each wrapped in an EventObserver around
        // a handler that calls back into this activity.
        createViewModel().messageEvent.observe(this, new EventObserver<>(new MessageEventHandler(this)));
        createViewModel().approveTransactionEvent.observe(this, new EventObserver<>(new ApproveTransactionHandler(this)));
        createViewModel().swapTransactionEvent.observe(this, new EventObserver<>(new SwapTransactionHandler(this)));
        createViewModel().transactionCompletedEvent.observe(this, new EventObserver<>(new TransactionCompletedHandler(this)));
    }

    /**
     * Sends the transaction over the WalletConnect session and opens the wallet app to sign it.
     */
    public static final void sendDefiTransaction(SwapDefiActivity activity, String from, String to, String gasLimit, String gasPrice, String value, String data) {
        Intent intent;
        // Does nothing unless the exchange has package data with a launch intent, which is the
        // same check performAction makes before pairing.
        TradingExchange exchange = activity.createViewModel().exchange.getValue();
        String packageData = null;
        if (exchange != null) {
            packageData = exchange.getPackageData();
        }
        if (packageData != null && (intent = activity.getPackageManager().getLaunchIntentForPackage(packageData)) != null) {
            SwapDefiViewModel viewModel = activity.createViewModel();
            // The current time in milliseconds serves as the JSON-RPC request id and is also kept
            // as pendingRequestId.
            long currentTimeMillis = System.currentTimeMillis();
            Session session = viewModel.session;
            if (session != null) {
                // The call goes over the open session with a null nonce, and its reply is handled
                // by SendTransactionCallback.
                session.performMethodCall(new Session.MethodCall.SendTransaction(currentTimeMillis, from, to, null, gasPrice, gasLimit, value, data), new SendTransactionCallback(viewModel));
            }
            // pendingRequestId is set and the wallet opened even when there is no session, in
            // which case no call has been sent.
            viewModel.pendingRequestId = currentTimeMillis;
            intent.setData(activity.createViewModel().getWalletConnectUri());
            activity.startActivity(intent);
            // The flag is raised only after the wallet activity has been started.
            activity.createViewModel().isWaitingForWallet = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SwapDefiViewModel viewModel = createViewModel();
        // Each resume, including the return from the wallet app, starts a RefreshExchangeTask in
        // the view model's coroutine scope.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshExchangeTask(viewModel, null));
    }

    @Override
    public void showDetailsDialog() {
        // The dialog is shown only once swap details exist, and it gets only a DeFi flag, nothing
        // else, in its arguments.
        if (createViewModel().swapDetails.getValue() != null) {
            SwapInfoDialogFragment dialog = new SwapInfoDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("EXTRA_FROM_DEFI", true);
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), dialog.getTag());
        }
    }

    @Override
    public void openSourceCoinSelector() {
        TradingExchange exchange = createViewModel().getExchange();
        // Analytics for the source selector uses the parent connection id, while the target
        // selector uses the view model's connection id.
        AnalyticsUtil.trackSwapFromCoinClicked(this.analyticsSource, exchange == null ? null : exchange.getParentConnectionId());
        WalletItem fromItem = createViewModel().getFromItem();
        // Each selector passes its own currently selected coin as the selected id. The portfolio id
        // is passed under the wallet-address key.
        String identifier = fromItem == null || fromItem.getCoin() == null ? null : fromItem.getCoin().getIdentifier();
        TradingExchange currentExchange = createViewModel().exchange.getValue();
        String portfolioId = currentExchange == null ? null : currentExchange.getPortfolioId();
        Intent intent = new Intent(this, SelectWalletCoinToSwapActivity.class);
        intent.putExtra("EXTRA_KEY_IS_FROM", true);
        intent.putExtra("EXTRA_KEY_SELECTED_COIN_ID", identifier);
        intent.putExtra("EXTRA_WALLET_ADDRESS", portfolioId);
        this.fromCoinLauncher.launch(intent, null);
    }

    @Override
    public void openTargetCoinSelector() {
        // Mirrors the source selector with the from flag false and toCoinLauncher receiving the
        // result.
        AnalyticsUtil.trackSwapToCoinClicked(this.analyticsSource, createViewModel().getConnectionId());
        WalletItem toItem = createViewModel().getToItem();
        String identifier = toItem == null || toItem.getCoin() == null ? null : toItem.getCoin().getIdentifier();
        TradingExchange exchange = createViewModel().exchange.getValue();
        String portfolioId = exchange == null ? null : exchange.getPortfolioId();
        Intent intent = new Intent(this, SelectWalletCoinToSwapActivity.class);
        intent.putExtra("EXTRA_KEY_IS_FROM", false);
        intent.putExtra("EXTRA_KEY_SELECTED_COIN_ID", identifier);
        intent.putExtra("EXTRA_WALLET_ADDRESS", portfolioId);
        this.toCoinLauncher.launch(intent, null);
    }
}
