package com.fenmetix.crypto.managers;

import com.fenmetix.crypto.Constants;
import com.fenmetix.crypto.models.Coin;

/**
 * Coins the app knows without asking.
 */
public class CoinManager {

    private static final CoinManager INSTANCE = new CoinManager();

    public static CoinManager getInstance() {
        return INSTANCE;
    }

    /** The currency as a coin: its symbol, sign as name, flagged as a currency; identifier left for the caller. */
    public Coin getCoinForCurrency(Constants.Currency currency) {
        Coin coin = new Coin();
        coin.setSymbol(currency.getSymbol());
        coin.setName(currency.getSymbol());
        coin.setCurrency(true);
        return coin;
    }
}
