/*
 * Caches, for the whole process, a list of coin ids fetched once from the server through a lazily
 * created singleton. The first getCoinsIDs call requests the list. Later calls answer at once from
 * the cache. An error hands the listener an empty list and caches nothing, so the next call asks
 * again. addCoin and removeCoin change the cached list only after it has loaded.
 */
package com.fenmetix.crypto.coin_details;

import com.fenmetix.crypto.server.RequestManager;
import com.fenmetix.crypto.server.response_kt.GetSignificantCoinsResponse;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class SignificantCoinsManager {

    private static SignificantCoinsManager mInstance;
    private ArrayList<String> mCoinIds;

    public static SignificantCoinsManager getInstance() {
        if (mInstance == null) {
            mInstance = new SignificantCoinsManager();
        }
        return mInstance;
    }

    private SignificantCoinsManager() {
    }

    public void getCoinsIDs(OnSignificantCoinsLoadListener loadListener) {
        if (mCoinIds == null) {
            RequestManager.getInstance().getSignificantCoinsIds(new GetSignificantCoinsResponse() {
                @Override
                public void onError(String message) {
                    if (loadListener != null) {
                        loadListener.onLoad(new ArrayList<>());
                    }
                }

                @Override
                public void onResponse(@NotNull ArrayList<String> response) {
                    // Listeners get this same list object, so later addCoin and removeCoin calls
                    // change what they hold.
                    mCoinIds = response;
                    if (loadListener != null) {
                        loadListener.onLoad(mCoinIds);
                    }
                }
            });
        } else {
            // Unlike the callbacks above, this branch does not check the listener for null.
            loadListener.onLoad(mCoinIds);
        }
    }

    public void addCoin(String coinId) {
        if (mCoinIds != null) {
            mCoinIds.add(coinId);
        }
    }

    public void removeCoin(String coinId) {
        if (mCoinIds != null) {
            // ArrayList.remove(Object) drops only the first matching id.
            mCoinIds.remove(coinId);
        }
    }

    public interface OnSignificantCoinsLoadListener {
        void onLoad(ArrayList<String> coinIds);
    }
}
