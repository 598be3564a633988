/*
 * Caches, for the whole process, the list of coin ids that have team updates, fetched from the
 * server by a lazily created singleton. The first request loads and stores the list. Later calls
 * get the stored list at once. A failed request hands the listener an empty list and leaves the
 * cache null, so the next call retries. addCoin and removeCoin edit the cache only once it exists.
 */
package com.fenmetix.crypto.coin_details;

import androidx.annotation.Nullable;

import com.fenmetix.crypto.server.RequestManager;
import com.fenmetix.crypto.server.response_kt.GetTeamUpdatesCoinsResponse;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class TeamUpdatesCoinsManager {

    private static TeamUpdatesCoinsManager mInstance;
    private ArrayList<String> mTeamUpdatesCoins;

    private TeamUpdatesCoinsManager() {
    }

    public static TeamUpdatesCoinsManager getInstance() {
        if (mInstance == null) {
            mInstance = new TeamUpdatesCoinsManager();
        }
        return mInstance;
    }

    public void getTeamUpdatesCoins(OnTeamUpdatesCoinsLoadListener loadListener) {
        if (mTeamUpdatesCoins == null) {
            RequestManager.getInstance().getTeamUpdatesCoins(new GetTeamUpdatesCoinsResponse() {
                @Override
                public void onError(@Nullable String message) {
                    if (loadListener != null) {
                        loadListener.onLoad(new ArrayList<>());
                    }
                }

                @Override
                public void onResponse(@NotNull ArrayList<String> response) {
                    // The stored list is the one passed to listeners, so later edits through
                    // addCoin and removeCoin reach them.
                    mTeamUpdatesCoins = response;
                    if (loadListener != null) {
                        loadListener.onLoad(mTeamUpdatesCoins);
                    }
                }
            });
        } else {
            // Unlike the callbacks above, this branch does not check the listener for null.
            loadListener.onLoad(mTeamUpdatesCoins);
        }
    }

    public void addCoin(String coinId) {
        if (mTeamUpdatesCoins != null) {
            mTeamUpdatesCoins.add(coinId);
        }
    }

    public void removeCoin(String coinId) {
        if (mTeamUpdatesCoins != null) {
            // Only the first matching id is removed.
            mTeamUpdatesCoins.remove(coinId);
        }
    }

    public interface OnTeamUpdatesCoinsLoadListener {
        void onLoad(ArrayList<String> coinIds);
    }
}
