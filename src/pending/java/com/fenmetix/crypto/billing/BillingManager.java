/*
 * Wraps the Play Billing client for one Activity: it connects to the billing service, queries
 * in-app and subscription SKU details, launches purchase flows, consumes purchases and fetches
 * owned purchases. Most public calls go through executeServiceRequest, which runs the work at once
 * while mIsServiceConnected is true and otherwise connects first and runs it from the setup
 * callback. fetchPurchases always starts a new connection. Purchase-flow results come back through
 * onPurchasesUpdated, which turns each response code into one PurchasesListener call.
 */
package com.fenmetix.crypto.billing;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";
    private BillingClient mBillingClient;
    private Activity mActivity;
    private PurchasesListener mPurchasesListener;
    /**
     * Set to true only on a successful setup and to false on disconnect; executeServiceRequest
     * reads it to decide whether to connect first.
     */
    private boolean mIsServiceConnected = false;

    public interface OnServiceConnectionListener {
        void onServiceConnectionResult(boolean isConnected);
    }

    public interface OnQueryAvailableSubscriptions {
        void onSuccess(List<SkuDetails> skuDetails);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed();
    }

    /**
     * Only builds the client with this object as its purchase listener; no connection is made
     * until a request needs one.
     */
    public BillingManager(Activity activity,
                          PurchasesListener purchasesListener) {
        mActivity = activity;
        mPurchasesListener = purchasesListener;
        mBillingClient = BillingClient.newBuilder(mActivity)
                .setListener(this)
                .build();
    }

    /**
     * The listener runs with true at once while connected; otherwise it runs from the connection
     * callback with the setup result.
     */
    private void executeServiceRequest(OnServiceConnectionListener listener) {
        if (mIsServiceConnected) {
            listener.onServiceConnectionResult(true);
        } else {
            startServiceConnection(listener);
        }
    }

    /**
     * type is BillingClient.SkuType.INAPP or SUBS; details arrive on skuDetailsResponseListener,
     * and a failed connection goes to the optional failure listener.
     */
    private void queryAvailableItems(List<String> skuList,
                                     String type,
                                     SkuDetailsResponseListener skuDetailsResponseListener,
                                     OnConnectionFailedListener onConnectionFailedListener) {
        executeServiceRequest(isConnected -> {
            if (isConnected) {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(type);
                mBillingClient.querySkuDetailsAsync(params.build(),
                        skuDetailsResponseListener);
            } else if (onConnectionFailedListener != null) {
                onConnectionFailedListener.onConnectionFailed();
            }
        });
    }

    public void closeConnection() {
        // Ends the connection only if one was set up.
        if (mIsServiceConnected) {
            mBillingClient.endConnection();
        }
    }

    /**
     * When the connection fails, the listener still gets an answer: code -1 with the same token.
     */
    public void consume(final String token, ConsumeResponseListener consumeResponseListener) {
        executeServiceRequest(isConnected -> {
            if (isConnected) {
                mBillingClient.consumeAsync(token, consumeResponseListener);
            } else {
                consumeResponseListener.onConsumeResponse(-1, token);
            }
        });
    }

    /**
     * Merges in-app purchases first, then subscriptions, skipping a null list, and hands one
     * combined list to the listener.
     */
    public void fetchPurchases() {
        startServiceConnection(isConnected -> {
            List<Purchase> purchaseList = new ArrayList<>();

            List<Purchase> purchasesInApp = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
            if (purchasesInApp != null) {
                purchaseList.addAll(purchasesInApp);
            }

            List<Purchase> purchasesSubs = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList();
            if (purchasesSubs != null) {
                purchaseList.addAll(purchasesSubs);
            }

            mPurchasesListener.onPurchasesFetched(purchaseList);
        });
    }

    @Override
    public void onPurchasesUpdated(@BillingClient.BillingResponse int responseCode, @Nullable List<Purchase> purchases) {
        switch (responseCode) {
            case BillingClient.BillingResponse.SERVICE_DISCONNECTED:
                mPurchasesListener.onError("Service Disconnected");
                break;
            case BillingClient.BillingResponse.USER_CANCELED:
                mPurchasesListener.onUserCancelled();
                break;
            case BillingClient.BillingResponse.OK:
                mPurchasesListener.onPurchasesUpdated(purchases);
                break;
            case BillingClient.BillingResponse.BILLING_UNAVAILABLE:
                mPurchasesListener.onError("Billing Unavailable");
                break;
            case BillingClient.BillingResponse.ITEM_UNAVAILABLE:
                mPurchasesListener.onError("Item Unavailable");
                break;
            case BillingClient.BillingResponse.DEVELOPER_ERROR:
            case BillingClient.BillingResponse.ERROR:
                mPurchasesListener.onError("Something went wrong");
                break;
            case BillingClient.BillingResponse.ITEM_ALREADY_OWNED:
                mPurchasesListener.onError("Item Already Owned");
                break;
            case BillingClient.BillingResponse.ITEM_NOT_OWNED:
                mPurchasesListener.onError("Item Not Owned");
                break;
            case BillingClient.BillingResponse.FEATURE_NOT_SUPPORTED:
                mPurchasesListener.onError("Feature not supported");
                break;
            case BillingClient.BillingResponse.SERVICE_UNAVAILABLE:
                mPurchasesListener.onError("Service Unavailable");
                break;
            default:
                break;
        }
    }

    /**
     * Sends oldSku as the SKU to buy, and skuDetailsTokens as the old SKUs to replace, with the
     * given type; the result arrives through onPurchasesUpdated.
     */
    public void purchase(String oldSku,
                         String type,
                         ArrayList<String> skuDetailsTokens,
                         OnConnectionFailedListener onConnectionFailedListener) {
        executeServiceRequest(isConnected -> {
            if (isConnected) {
                BillingFlowParams.Builder billingFlowParams = BillingFlowParams
                        .newBuilder()
                        .setSku(oldSku)
                        .setType(type)
                        .setOldSkus(skuDetailsTokens);
                mBillingClient.launchBillingFlow(mActivity, billingFlowParams.build());
            } else if (onConnectionFailedListener != null) {
                onConnectionFailedListener.onConnectionFailed();
            }
        });
    }

    public void queryAvailableProducts(List<String> skuList,
                                       SkuDetailsResponseListener skuDetailsResponseListener,
                                       OnConnectionFailedListener onConnectionFailedListener) {
        queryAvailableItems(skuList, BillingClient.SkuType.INAPP,
                skuDetailsResponseListener, onConnectionFailedListener);
    }

    public void queryAvailableSubs(List<String> skuList,
                                   SkuDetailsResponseListener skuDetailsResponseListener,
                                   OnConnectionFailedListener onConnectionFailedListener) {
        queryAvailableItems(skuList, BillingClient.SkuType.SUBS,
                skuDetailsResponseListener, onConnectionFailedListener);
    }

    /**
     * The listener may be null on setup. A failed setup does not clear the flag, so it reports the
     * earlier connection state.
     */
    public void startServiceConnection(OnServiceConnectionListener onServiceConnectionListener) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponseCode) {
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    mIsServiceConnected = true;
                }
                if (onServiceConnectionListener != null) {
                    onServiceConnectionListener.onServiceConnectionResult(mIsServiceConnected);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag makes the next executeServiceRequest connect again.
                mIsServiceConnected = false;
                onServiceConnectionListener.onServiceConnectionResult(mIsServiceConnected);
            }
        });
    }

    /**
     * Receives fetched purchases, purchase-flow updates, cancellations and error texts from this
     * manager.
     */
    public interface PurchasesListener {
        void onPurchasesFetched(@Nullable List<Purchase> purchases);

        void onPurchasesUpdated(@Nullable List<Purchase> purchases);

        void onUserCancelled();

        void onError(String errorMessage);
    }

}
