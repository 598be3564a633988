/*
 * Keeps the app-wide coin list in memory as a singleton, fills it from the server through
 * RequestManager, writes it to the database in async transactions, then tells registered
 * OnCoinsUpdateListeners. getCoinsChanges chooses a full download when nothing is cached or the
 * refresh window has passed, and otherwise a lighter price update of already known coins. start
 * adds a repeating 60-second Handler task that refreshes coins, favourites or the last search
 * depending on mWhatToUpdate. Fiat currencies appear as synthetic coins whose identifier is
 * "FiatCoin" plus the symbol. Search results go out through a LiveData instead of the listeners.
 */
package com.fenmetix.crypto.managers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.fenmetix.crypto.App;
import com.fenmetix.crypto.AppLog;
import com.fenmetix.crypto.Constants;
import com.fenmetix.crypto.database.DBHelper;
import com.fenmetix.crypto.interfaces.OnCoinsLoadedListener;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.server.RequestManager;
import com.fenmetix.crypto.server.response_kt.SearchCoinsResponse;
import app.home.coins.AppConfig2;
import com.fenmetix.crypto.util.UserPref;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoinsManager {

    public enum Type {
        COINS,
        FAVORITES,
        SEARCH
    }

    private static final String TAG = CoinsManager.class.getName();

    /**
     * Created eagerly when the class loads; the constructor reads UserPref, so preferences must be
     * readable by then.
     */
    private static final CoinsManager ourInstance = new CoinsManager();
    /**
     * Set by searchCoins and reset to null by clearSearchLiveData.
     */
    private MutableLiveData<ArrayList<Coin>> mSearchLiveData = new MutableLiveData<>();
    /**
     * Decides what the periodic task refreshes; it starts as FAVORITES when the saved home screen
     * is 2, otherwise COINS.
     */
    private Type mWhatToUpdate;
    /**
     * The query the SEARCH refresh repeats; empty until setLastSearched is called.
     */
    private String mLastSearched = "";
    /**
     * Sent with both coin requests; getAllCoins sets it true, and it goes back to false only when
     * that load fails.
     */
    private boolean mLoadAllCoins;
    /**
     * mHandler and mRunnable are created on the first start call; a non-null mRunnable means the
     * loop is already running.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Stamped after each successful load; the 15-second and 200-second checks measure from it.
     */
    private long mCoinsLastUpdateTime;
    /**
     * Insertion order is kept so listeners see coins in server order; a full reload adds to the
     * map, a simple update replaces it. Loads run on a background thread: each fills a new map and
     * publishes it whole, so a reader never sees a map that is being changed.
     */
    private volatile LinkedHashMap<String, Coin> mCoins;
    /**
     * Told after every load, whether it succeeded or failed.
     */
    private ArrayList<OnCoinsUpdateListener> mListeners;

    public static CoinsManager getInstance() {
        return ourInstance;
    }

    private CoinsManager() {
        mCoins = new LinkedHashMap<>();
        mListeners = new ArrayList<>();
        //If was selected home screen is favorite
        mWhatToUpdate = UserPref.getUserSelectedHomeScreen() == 2 ? Type.FAVORITES : Type.COINS;
    }

    /**
     * Example: a refresh setting of 24 hours gives 24 * 60 * 60 * 1000 = 86,400,000 ms, and a full
     * load starts only if the last one is older than that. The 60L factors make the product long,
     * so a large hour setting cannot overflow int.
     */
    private boolean checkForDownloadFullDataOfCoins(final OnCoinsLoadedListener loadedListener) {
        final int refreshTime = UserPref.isUnlimitedAccess() ?
                AppConfig2.INSTANCE.getRefreshFullCoinsHours(true) :
                AppConfig2.INSTANCE.getRefreshFullCoinsHours(false);

        long userPrefTime = UserPref.getLastLoadTimeCoins();
        final long currentTime = System.currentTimeMillis();

        if (currentTime - userPrefTime > refreshTime * 60L * 60L * 1000L) {
            // Saved before the request is sent, so calls made while it is in flight do not start a
            // second full load.
            UserPref.setLastLoadTimeCoins(currentTime);

            AppLog.d(TAG, "Loaded full coins list : " + currentTime);

            updateCoinsData(loadedListener);
            return true;
        }
        return false;
    }

    /**
     * Each listener gets the map itself, not a copy; a ConcurrentModificationException from a
     * listener list change during the loop just ends that round.
     */
    private void notifyListeners() {
        try {
            for (OnCoinsUpdateListener listener : mListeners) {
                listener.onUpdate(mCoins);
            }
        }
        catch (ConcurrentModificationException ignored) {
        }
    }

    private void setCoinsLastUpdateTime() {
        mCoinsLastUpdateTime = System.currentTimeMillis();
    }

    /**
     * Full load: each coin object goes through Coin.fromJson, nulls are skipped, and the rest are
     * merged into a copy of the current map and written to the database.
     */
    private void updateCoinsData(final OnCoinsLoadedListener onLoadedListener) {
        RequestManager.getInstance()
                .getCoins(mLoadAllCoins,
                        new RequestManager.OnStringResponse() {
                            @Override
                            public void onResponse(final String response) {
                                DBHelper.executeTransactionAsync(realm -> {
                                    // Starts from a copy of the current map, so coins the response
                                    // leaves out stay in memory; new identifiers are appended, and
                                    // known ones keep their position but take the new Coin.
                                    LinkedHashMap<String, Coin> coins = new LinkedHashMap<>(mCoins);
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        JSONArray coinsArray = jsonObject.getJSONArray("coins");
                                        for (int i = 0; i < coinsArray.length(); i++) {
                                            JSONObject coinObject = coinsArray.getJSONObject(i);
                                            Coin coin = Coin.fromJson(coinObject);
                                            if (coin != null) {
                                                coins.put(coin.getIdentifier(), coin);
                                                realm.copyToRealmOrUpdate(coin);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        throw new RuntimeException(e);
                                    } finally {
                                        // The finally publishes even when parsing fails, so coins
                                        // read before a bad entry still reach the map.
                                        mCoins = coins;
                                    }
                                }, () -> {
                                    setCoinsLastUpdateTime();
                                    // Only a successful full load resets both the in-memory time
                                    // and the saved full-load time.
                                    UserPref.setLastLoadTimeCoins(System.currentTimeMillis());
                                    if (onLoadedListener != null) {
                                        onLoadedListener.onLoaded();
                                    }
                                    notifyListeners();
                                }, error -> {
                                    if (onLoadedListener != null) {
                                        onLoadedListener.onError();
                                    }
                                    notifyListeners();
                                });
                            }

                            @Override
                            public void onError(String error) {
                                if (onLoadedListener != null) {
                                    onLoadedListener.onError();
                                }
                                notifyListeners();
                            }
                        });
    }

    public void addCoinUpdateListener(final OnCoinsUpdateListener listener) {
        // No duplicate check: a listener added twice is called twice, and each remove call takes
        // out one copy.
        mListeners.add(listener);
    }

    /**
     * The difference is in milliseconds and compared with 15,000; 10,000 ms since the last update
     * gives false, and before the first load the gap is the whole epoch time, so it is true.
     */
    public boolean checkForUpdateCoins() {
        long currentTime = System.currentTimeMillis();
        long passedSeconds = (currentTime - mCoinsLastUpdateTime);
        return passedSeconds >= 15 * 1000;
    }

    /**
     * Same check with 200,000 ms.
     */
    public boolean checkForUpdateCoinsLong() {
        long currentTime = System.currentTimeMillis();
        long passedSeconds = (currentTime - mCoinsLastUpdateTime);
        return passedSeconds >= 200 * 1000;
    }

    public void clearSearchLiveData() {
        mSearchLiveData.setValue(null);
    }

    public void getAllCoins(final OnCoinsLoadedListener loadedListener) {
        // Set before the request, so updateCoinsData sends it; loadedListener must not be null
        // here, unlike the other load methods.
        mLoadAllCoins = true;
        updateCoinsData(new OnCoinsLoadedListener() {

            @Override
            public void onError() {
                mLoadAllCoins = false;

                loadedListener.onError();
            }

            @Override
            public void onLoaded() {

                loadedListener.onLoaded();
            }
        });
    }

    public Coin getCoinByIdentifier(String identifier) {
        // Returns null for unknown identifiers, fiat ones included, because synthetic fiat coins
        // are never stored in the map.
        return mCoins.get(identifier);
    }

    /**
     * Example: "FiatCoinEUR" gives "EUR". replace removes every occurrence of the prefix, not only
     * the leading one; the result is null when settings know no such currency.
     */
    public Coin getCurrencyCoinById(String currencyId) {
        // Fiat coins carry the prefix "FiatCoin" before their currency symbol; removing it gives
        // the symbol back. The placeholder coin is built as AppConfig2 builds the running screens' fiat coins.
        String code = currencyId.replace("FiatCoin", "");
        app.coins.dto.CurrencyModel currency = UserSettings.get().getCurrencyModelOrNull(code);
        return currency != null ? AppConfig2.INSTANCE.createFiatCoin(currency) : null;
    }

    /**
     * Scans in insertion order and compares without case, so when two coins share a symbol the
     * first one wins.
     */
    public Coin getCoinBySymbol(String symbol) {
        if (symbol == null) {
            return null;
        }
        for (Coin coin : mCoins.values()) {
            if (symbol.equalsIgnoreCase(coin.getSymbol())) {
                return coin;
            }
        }
        return null;
    }

    public void getCoinsChanges(final OnCoinsLoadedListener loadedListener) {
        // A full load runs when neither memory nor the database holds any coin; otherwise it
        // depends on the refresh window, with the simple update as the fallback.
        if (mCoins.size() == 0 && DBHelper.getObjectsCount(Coin.class) == 0) {
            updateCoinsData(loadedListener);
        } else {
            if (!checkForDownloadFullDataOfCoins(loadedListener)) {
                getCoinsSimple(loadedListener);
            }
        }
    }

    public ArrayList<Coin> getCoinsList() {
        // Returns a new list, so callers may change it freely; an exception while copying leaves
        // it partly filled or empty.
        ArrayList<Coin> coins = new ArrayList<>();
        try {
            coins.addAll(mCoins.values());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return coins;
    }

    /**
     * The live map, not a copy; a later load replaces the field, so a caller holding this
     * reference keeps the old map.
     */
    public LinkedHashMap<String, Coin> getCoinsMap() {
        return mCoins;
    }

    /**
     * Simple update: each entry is an array whose first element is a coin id, and only coins
     * already known in memory or the database are updated. Ids that are not known are skipped, and
     * coins missing from the response drop out of memory.
     */
    public void getCoinsSimple(final OnCoinsLoadedListener loadedListener) {
        RequestManager.getInstance().getCoinsSimple(mLoadAllCoins,
                new RequestManager.OnStringResponse() {
                    @Override
                    public void onResponse(final String response) {
                        DBHelper.executeTransactionAsync(realm -> {
                            try {
                                Map<String, Coin> coins = new LinkedHashMap<>();

                                JSONObject jsonObject = new JSONObject(response);

                                JSONArray coinsArray = jsonObject.getJSONArray("coins");
                                for (int i = 0; i < coinsArray.length(); i++) {
                                    JSONArray coinArray = coinsArray.getJSONArray(i);

                                    String id = coinArray.getString(0);
                                    // Coins from memory are updated in place, so holders of the
                                    // old map also see the new values.
                                    Coin coin = mCoins.get(id);
                                    if (coin == null) {
                                        Coin coinDb = DBHelper.getObject(Coin.class, id);
                                        if (coinDb != null) {
                                            // copyFromRealm returns a detached copy that can be
                                            // changed and kept after the transaction ends.
                                            coin = realm.copyFromRealm(coinDb);
                                        }
                                    }
                                    if (coin != null) {
                                        coin.updateValuesFromJson(coinArray);
                                        coins.put(coin.getIdentifier(), coin);
                                    }
                                }
                                // Published only after the whole array parses; on a JSON error the
                                // old map stays, unlike the full load.
                                mCoins = new LinkedHashMap<>(coins);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                throw new RuntimeException(e);
                            }
                        }, () -> {
                            setCoinsLastUpdateTime();
                            if (loadedListener != null) {
                                loadedListener.onLoaded();
                            }
                            notifyListeners();
                        }, error -> {
                            if (loadedListener != null) {
                                loadedListener.onError();
                            }
                            notifyListeners();
                        });
                    }

                    @Override
                    public void onError(String error) {
                        if (loadedListener != null) {
                            loadedListener.onError();
                        }
                        notifyListeners();
                    }
                });
    }

    /** When the coins last came from the server (ms); 0 before the first answer. */
    public long getLastUpdateTime() {
        return mCoinsLastUpdateTime;
    }

    public String getLastSearched() {
        return mLastSearched;
    }

    public MutableLiveData<ArrayList<Coin>> getSearchLiveData() {
        return mSearchLiveData;
    }

    public Type getWhatToUpdate() {
        return mWhatToUpdate;
    }

    public boolean isAllCoinsLoaded() {
        return mLoadAllCoins;
    }

    public void removeCoinUpdateListener(final OnCoinsUpdateListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Both outcomes report onLoaded; on error the search LiveData keeps its previous value.
     */
    public void searchCoins(@NonNull String query, final OnCoinsLoadedListener listener) {
        RequestManager.getInstance().searchCoins(query, new SearchCoinsResponse() {
            @Override
            public void onResponse(@NotNull ArrayList<Coin> coins) {

                mSearchLiveData.setValue(coins);

                if (listener != null) {
                    listener.onLoaded();
                }
            }

            @Override
            public void onError(String error) {
                if (listener != null) {
                    listener.onLoaded();
                }
            }
        });
    }

    public void setLastSearched(String lastSearched) {
        mLastSearched = lastSearched;
    }

    public void setWhatToUpdate(final Type whatToUpdate) {
        mWhatToUpdate = whatToUpdate;
    }

    /**
     * Every call fetches once right away, but only the first call starts the loop, which then runs
     * every 60 seconds.
     */
    public void start(final Context context, final OnCoinsLoadedListener listener) {
        getCoinsChanges(listener);

        if (mRunnable == null) {
            mHandler = new Handler();
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    // While the app reports it is paused, the tick does nothing but is still
                    // rescheduled, so the loop keeps running.
                    if (!((App) context.getApplicationContext()).getWasPaused()) {
                        switch (mWhatToUpdate) {
                            case COINS:
                                getCoinsChanges(null);
                                break;

                            case FAVORITES:
                                FavoritesManager.INSTANCE.fetch(null);
                                break;

                            case SEARCH:
                                searchCoins(mLastSearched, null);
                                break;

                            default:
                                break;
                        }
                        // Sent on each tick that is not paused, whichever branch ran, without
                        // waiting for the requests it started.
                        Intent intent = new Intent("update.market.cap");
                        context.sendBroadcast(intent);
                    }
                    mHandler.postDelayed(this, 60 * 1000);
                }
            };
            mHandler.postDelayed(mRunnable, 60 * 1000);
        }
    }

    private Coin checkForCurrency(String input) {
        // Returns null when no Currency matches the symbol.
        Constants.Currency currency = Constants.Currency.fromSymbol(input, true);
        if (currency != null) {
            return getCurrencyCoin(currency);
        }

        return null;
    }


    public Coin getCurrencyBySymbol(String symbol) {
        // The symbol is upper-cased before the lookup; a null symbol throws.
        return checkForCurrency(symbol.toUpperCase());
    }

    public Coin getCurrencyCoin(Constants.Currency cur) {
        return getCurrencyCoin(cur.getSymbol(), cur.getDrawableId());
    }

    /**
     * Builds a synthetic coin: the USD price is the inverse of the exchange rate, so a rate of 0.8
     * gives 1.25, and the BTC price is that times the saved BTC rate. A rate of zero gives an
     * infinite price, and market cap and changes are fixed at zero.
     */
    private Coin getCurrencyCoin(String symbol, int drawableId) {
        Coin c = new Coin("FiatCoin" + symbol);
        c.setName(symbol);
        c.setSymbol(symbol);
        c.setIconUrl("drawable://" + drawableId);
        c.setPriceUsd(1.0 / UserSettings.get().getCurrencyExchange(symbol));
        c.setPriceBtc(c.getPriceUsd() * UserPref.getPrefBtcChange());
        c.setFakeCoin(true);
        c.setCurrency(true);
        c.setMarketCapUsd(0d);
        c.setPercentChange1h(0d);
        c.setPercentChange7D(0d);
        c.setPercentChange24H(0d);
        return c;
    }

    public interface OnCoinsUpdateListener {

        /**
         * Called on every notifyListeners pass with the current map.
         */
        void onUpdate(LinkedHashMap<String, Coin> coins);
    }
}
