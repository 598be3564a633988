/*
 * Holds the swap screen's state in LiveData and reacts to each input. Picking either coin or
 * typing an amount clears the old quote and asks for a new estimate. Answers that arrive after the
 * inputs have changed are dropped. The button state comes from refreshStatus, which combines the
 * session's connection (set in onStatus) with the from coin's approval. That approval moves from
 * reportApproval, once the wallet signs, to checkApproval, which polls until the backend reports
 * success and then asks for a fresh quote.
 */
package defi;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models_kt.GasPriceItem;
import com.fenmetix.crypto.models_kt.TradingExchange;
import com.fenmetix.crypto.models_kt.WalletItem;
import com.fenmetix.crypto.models_kt.WalletTransactionInfo;
import com.fenmetix.crypto.server.RequestManager;
import com.squareup.moshi.Moshi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.walletconnect.Session;
import org.walletconnect.impls.MemoryWCSessionStore;
import org.walletconnect.impls.WCSessionStore;

import java.math.BigDecimal;
import java.util.HashMap;

import common.Event;
import okhttp3.OkHttpClient;

/**
 * SwapDefiActivity's view model, as the screen reads it: the DeFi exchange (portfolio) swapped from, its
 * WalletConnect session (connected once the wallet approves it), the two coins and the amount, the quote
 * (v4/defi/swap/estimate's first offer: amount received, minimum received), and the events the screen turns into
 * wallet requests (approve/swap transactions), messages and the finished swap.
 */
public final class SwapDefiViewModel extends AndroidViewModel implements Session.Callback {

    public final MutableLiveData<TradingExchange> exchange = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isConnected = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isLoading = new MutableLiveData<>(false);
    /**
     * Stored as LiveData so the screen can observe it; setFromItem is the path that also refreshes
     * the status and the quote.
     */
    public final MutableLiveData<WalletItem> fromWalletItem = new MutableLiveData<>();
    /**
     * Set together with swapDetails to the same object, and cleared with it, on every quote
     * request.
     */
    public final MutableLiveData<WalletTransactionInfo> transactionInfo = new MutableLiveData<>();
    public final MutableLiveData<WalletTransactionInfo> swapDetails = new MutableLiveData<>();
    /** The amount's error (more than the from coin's balance, or the quote's failure); null when none. */
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    /** The from coin's approval state as the button shows it: "connect", "approve", "pending" or "success". */
    public final MutableLiveData<String> swapStatus = new MutableLiveData<>("connect");
    public final MutableLiveData<Event<String>> messageEvent = new MutableLiveData<>();
    public final MutableLiveData<Event<DefiTransaction>> approveTransactionEvent = new MutableLiveData<>();
    public final MutableLiveData<Event<DefiTransaction>> swapTransactionEvent = new MutableLiveData<>();
    public final MutableLiveData<Event<String>> transactionCompletedEvent = new MutableLiveData<>();

    public final Moshi moshi = new Moshi.Builder().build();
    public final WCSessionStore sessionStore = new MemoryWCSessionStore();
    public final OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Null until assigned from outside; getWalletConnectUri then returns null and onCleared skips
     * clearing callbacks.
     */
    public Session session;
    public Session.Config sessionConfig;

    /**
     * Starts at zero, so requestQuote sends nothing until a positive amount is typed.
     */
    public BigDecimal amount = BigDecimal.ZERO;
    /**
     * Sent as Java prints a double, so the default gives "&slippage=1.0" in the estimate URL.
     */
    public double slippage = 1.0;
    public GasPriceItem selectedGasPrice;
    public Double priceImpact;
    public String blockchain;
    /**
     * SendTransactionCallback drops any wallet response whose id differs from this one.
     */
    public long pendingRequestId;
    /** The contract the from token's approval lets spend it (the approve call's spender). */
    public String approveSpender;
    public boolean isWaitingForWallet;
    public final String cachePath;
    public final boolean isBuy;
    public final Coin coin;
    /**
     * A plain field rather than LiveData; setToItem is the only writer and always asks for a new
     * quote.
     */
    private WalletItem toItem;

    public SwapDefiViewModel(@NonNull Application application, String cachePath, TradingExchange tradingExchange, boolean isBuy, Coin coin) {
        super(application);
        this.cachePath = cachePath;
        this.isBuy = isBuy;
        this.coin = coin;
        // Copied once from the exchange and added as the "blockchain" header on quote requests
        // when non-null.
        this.blockchain = tradingExchange.getBlockchain();
        exchange.setValue(tradingExchange);
    }

    public TradingExchange getExchange() {
        return exchange.getValue();
    }

    public WalletItem getFromItem() {
        return fromWalletItem.getValue();
    }

    public WalletItem getToItem() {
        return toItem;
    }

    public String getConnectionId() {
        TradingExchange current = getExchange();
        return current == null ? null : current.getConnectionId();
    }

    public Uri getWalletConnectUri() {
        return sessionConfig == null ? null : Uri.parse(sessionConfig.toWCUri());
    }

    public void setFromItem(WalletItem item) {
        fromWalletItem.setValue(item);
        // The status goes first because it depends only on the new coin's approval, while the
        // quote waits on the network.
        refreshStatus();
        requestQuote();
    }

    public void setToItem(WalletItem item) {
        toItem = item;
        requestQuote();
    }

    public void setAmountText(String text) {
        BigDecimal parsed;
        try {
            // Surrounding spaces are trimmed, so " 1.5 " gives 1.5; "abc" or "" become zero, which
            // clears the quote and sends no request.
            parsed = new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            parsed = BigDecimal.ZERO;
        }
        amount = parsed;
        requestQuote();
    }

    /** The button's state: "connect" until the wallet approves the session, then the from coin's approval. */
    public void refreshStatus() {
        WalletItem from = getFromItem();
        // Null (no status seen yet) counts as not connected.
        if (!Boolean.TRUE.equals(isConnected.getValue())) {
            swapStatus.setValue("connect");
        } else if (from == null || from.isSuccess()) {
            swapStatus.setValue("success");
        } else if ("pending".equals(from.getApprove())) {
            swapStatus.setValue("pending");
        } else {
            swapStatus.setValue("approve");
        }
    }

    private void requestQuote() {
        WalletItem from = getFromItem();
        // Cleared before any check, so neither invalid input nor a pending request leaves an old
        // quote on screen.
        transactionInfo.setValue(null);
        swapDetails.setValue(null);
        if (from == null || toItem == null || amount.signum() <= 0) {
            errorMessage.setValue(null);
            return;
        }
        // A missing balance counts as too little: with 2 asked and a balance of 1.5, the message
        // names the coin and nothing is sent.
        if (from.getAmount() == null || amount.compareTo(from.getAmount()) > 0) {
            errorMessage.setValue("Not enough " + from.getCoin().getSymbol() + " in your wallet");
            return;
        }
        errorMessage.setValue(null);
        // Captured so the answer can be matched against the inputs as they stand when it arrives.
        final BigDecimal asked = amount;
        final WalletItem to = toItem;
        // The put below lands on this copy, so only this request carries the blockchain header.
        HashMap<String, String> headers = new HashMap<>(RequestManager.getHeaders());
        if (blockchain != null) headers.put("blockchain", blockchain);
        TradingExchange current = getExchange();
        // toPlainString keeps exponents out of the URL, so 1E+3 is sent as "1000".
        String url = RequestManager.BASE_URL + "v4/defi/swap/estimate?from=" + from.getCoin().getIdentifier() + "&to=" + to.getCoin().getIdentifier()
                + "&amount=" + asked.toPlainString() + "&slippage=" + slippage
                + "&fromAddress=" + (current == null ? null : current.getWalletAddress());
        isLoading.setValue(true);
        RequestManager.sendRequest(url, 0, headers, null, new RequestManager.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                // Loading ends before the staleness check, so the spinner stops even when the
                // answer is dropped.
                isLoading.setValue(false);
                // compareTo treats 2.0 and 2.00 as equal; if the user typed 2 and then 3, the
                // answer for 2 is ignored. The coins are compared by identity.
                if (asked.compareTo(amount) != 0 || to != toItem || from != getFromItem()) return;
                try {
                    // Only the first offer is used; an empty array throws JSONException and shows
                    // "No quote for this swap".
                    JSONObject offer = new JSONArray(response).getJSONObject(0);
                    JSONObject data = offer.getJSONObject("data");
                    // Optional in the answer; when it is absent, the info gets no minimum
                    // received.
                    JSONObject minimum = data.optJSONObject("minimumReceived");
                    BigDecimal received = new BigDecimal(data.getJSONObject("to").getString("amount"));
                    // The to coin now carries the quoted amount received.
                    to.setAmount(received);
                    WalletTransactionInfo info = new WalletTransactionInfo(received,
                            minimum == null ? null : new WalletTransactionInfo.MinimumReceived(minimum.optDouble("amount"), minimum.optDouble("priceUSD")),
                            offer.getJSONObject("aggregator").optString("name"),
                            offer.getJSONObject("aggregator").getJSONObject("gasFee").optDouble("USD"));
                    transactionInfo.setValue(info);
                    swapDetails.setValue(info);
                } catch (JSONException | NumberFormatException e) {
                    // A non-numeric "amount" fails in the BigDecimal constructor, so that case is
                    // caught here as well.
                    errorMessage.setValue("No quote for this swap");
                }
            }

            @Override
            public void onError(String message) {
                isLoading.setValue(false);
                errorMessage.setValue(errorText(message, "No quote for this swap"));
            }
        });
    }

    /**
     * The wallet signed the from token's approval ([txHash]; spender [approveSpender], read from the approve call): it is
     * reported as the earn approvals are (POST v3/defi/transaction/approve) and the coin shows the answer's state.
     */
    public void reportApproval(String txHash) {
        final WalletItem from = getFromItem();
        TradingExchange current = getExchange();
        if (from == null) return;
        // Stored before the report is sent, so checkApproval can poll this hash even if the report
        // fails.
        from.setApproveTxHash(txHash);
        JSONObject body = new JSONObject();
        try {
            // org.json removes a key when put gets null, so a missing wallet address or spender is
            // left out of the body.
            body.put("txHash", txHash).put("walletAddress", current == null ? null : current.getWalletAddress())
                    .put("coinId", from.getCoin().getIdentifier()).put("contractToApprove", approveSpender);
        } catch (JSONException ignored) {
        }
        RequestManager.sendRequest(RequestManager.BASE_URL + "v3/defi/transaction/approve", 1, RequestManager.getHeaders(),
                okhttp3.RequestBody.create(body.toString(), RequestManager.JSON), new RequestManager.OnStringResponse() {
                    @Override
                    public void onResponse(String response) {
                        // An answer that is not JSON, or has no "status", still leaves the coin
                        // pending.
                        String status = "pending";
                        try {
                            status = new JSONObject(response).optString("status", status);
                        } catch (JSONException ignored) {
                        }
                        from.setApprove(status);
                        refreshStatus();
                    }

                    @Override
                    public void onError(String message) {
                        // On failure the coin's approval state is left unchanged; only a message
                        // is shown.
                        messageEvent.setValue(new Event<>(errorText(message, "The approval could not be reported")));
                    }
                });
    }

    /** Back from the wallet with the approval pending: its transaction's state (v3/defi/transaction/status); mined, the swap may go at a new quote. */
    public void checkApproval() {
        final WalletItem from = getFromItem();
        // Runs only for a pending approval with a known hash; otherwise nothing is sent.
        if (from == null || !"pending".equals(from.getApprove()) || from.getApproveTxHash() == null) return;
        RequestManager.sendRequest(RequestManager.BASE_URL + "v3/defi/transaction/status?txHash=" + from.getApproveTxHash(), 0,
                RequestManager.getHeaders(), null, new RequestManager.OnStringResponse() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Only "success" moves the coin on; any other status keeps it pending
                            // for the next check.
                            if ("success".equals(new JSONObject(response).optString("status"))) from.setApprove("success");
                        } catch (JSONException ignored) {
                        }
                        refreshStatus();
                        // approved: the quote is asked again, and the buttons (off while approving) follow it
                        if (from.isSuccess()) requestQuote();
                    }

                    @Override
                    public void onError(String message) {
                    }
                });
    }

    /** A transaction the stand-in (or backend) asks the wallet to sign: the approve or swap request's answer. */
    public static DefiTransaction parseTransaction(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        // Accepts either {"transaction":{...}} or the fields at the top level.
        JSONObject tx = json.optJSONObject("transaction") != null ? json.getJSONObject("transaction") : json;
        // A missing gas limit or gas price gives null, a missing value gives "0", and missing data
        // gives "0x".
        return new DefiTransaction(tx.optString("from"), tx.optString("to"), tx.optString("gasLimit", null),
                tx.optString("gasPrice", null), tx.optString("value", "0"), tx.optString("data", "0x"));
    }

    /** The answer's "message" when it is a JSON error, else [fallback]. */
    public static String errorText(String error, String fallback) {
        try {
            // Given {"message":"Insufficient funds"}, that text is returned, and {"code":1} gives
            // the fallback; plain text such as "timeout" is returned as it is, while null or ""
            // also gives the fallback.
            return new JSONObject(error).optString("message", fallback);
        } catch (JSONException | NullPointerException e) {
            return error == null || error.isEmpty() ? fallback : error;
        }
    }

    @Override
    public void onStatus(Session.Status status) {
        if (status == Session.Status.Approved.INSTANCE) {
            // postValue may be called from any thread, which setValue does not allow; any status
            // other than these three leaves isConnected as it is.
            isConnected.postValue(true);
        } else if (status == Session.Status.Closed.INSTANCE || status == Session.Status.Disconnected.INSTANCE) {
            isConnected.postValue(false);
        }
    }

    @Override
    public void onMethodCall(Session.MethodCall call) {
    }

    @Override
    protected void onCleared() {
        // Stops the session from calling into this model after it is cleared.
        if (session != null) session.clearCallbacks();
    }
}
