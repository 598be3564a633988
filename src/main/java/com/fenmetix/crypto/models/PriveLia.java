/*
 * Represents a trading pair, a coin against a target currency on an exchange, stored in Realm and
 * Serializable. Its public fields are mirrored by realmGet$ and realmSet$ accessors. createAverage
 * builds an average pair in the user's current currency with an empty exchange. fromTransaction
 * copies the exchange and pair coin from a transaction. Both factories return unmanaged objects
 * keyed by coin symbol, so two pairs built for the same coin carry the same primary key value.
 */
package com.fenmetix.crypto.models;

import app.coins.dto.CurrencyModel;

import android.text.TextUtils;

import com.fenmetix.crypto.models_kt.TransactionKt;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_fenmetix_crypto_models_PriveLiaRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

import app.home.coins.AppConfig2;

public class PriveLia extends RealmObject implements Serializable,
        com_fenmetix_crypto_models_PriveLiaRealmProxyInterface {
    /**
     * This is the primary key, and both factories fill it with the coin symbol.
     */
    @PrimaryKey
    public String identifier;
    public String coin;
    public String exchange;
    public String toCoinId;
    public String toCurrency;
    public String displayName;
    /**
     * Only createAverage makes this true. The constructor sets it to false explicitly, and
     * createAverage sets it to true as its last step.
     */
    public boolean isAverage;
    public double price;

    public String coinIconUrl;
    public String toCurrencyIconUrl;
    public String exchangeName;

    public String exchangeInTicker;

    public double fee;
    public boolean isAvailableOnCryptoCompare;

    public PriveLia() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$isAverage(false);
    }

    /**
     * A null coin gives an empty symbol and identifier and no price. userSettings must not be
     * null, because getCurrencyModel is called on it. With no currency model, toCurrency becomes
     * "" while toCoinId and price stay null and 0.0. Otherwise toCoinId comes from AppConfig2's
     * fiat coin for that currency, and the price is the coin's price converted with the currency's
     * symbol and rate. For example, a null coin with a currency whose symbol is "EUR" yields coin
     * "", toCurrency "EUR" and price 0.0.
     */
    public static PriveLia createAverage(String displayName, Coin coin, UserSettings userSettings) {
        PriveLia pair = new PriveLia();
        pair.realmSet$displayName(displayName);
        pair.realmSet$exchange("");
        pair.realmSet$exchangeName(displayName);
        String coinSymbol = coin != null ? coin.getSymbol() : "";
        // The icon is copied only when it is non-empty, so otherwise coinIconUrl stays null rather
        // than "".
        if (coin != null && !TextUtils.isEmpty(coin.getIconUrl())) {
            pair.realmSet$coinIconUrl(coin.getIconUrl());
        }
        pair.realmSet$coin(coinSymbol);
        pair.realmSet$identifier(coinSymbol);
        CurrencyModel currency = userSettings.getCurrencyModel(null);
        if (currency == null) {
            pair.realmSet$toCurrency("");
        } else {
            pair.realmSet$toCoinId(AppConfig2.INSTANCE.createFiatCoin(currency).getIdentifier());
            String symbol = currency.symbol;
            pair.realmSet$toCurrency(symbol);
            if (coin != null) {
                pair.realmSet$price(coin.getPriceConverted(symbol, currency.rate));
            }
        }
        pair.realmSet$isAverage(true);
        return pair;
    }

    /**
     * Returns null when the transaction, its exchange or its pair coin is null; only these three
     * values are checked. The exchange string fills both exchange and exchangeName. displayName
     * joins exchange and pair coin, so exchange "ExA" with pair "USDT" gives "ExA/USDT". price
     * stays 0.0 and isAverage stays false.
     */
    public static PriveLia fromTransaction(TransactionKt transaction) {
        if (transaction == null
                || transaction.getExchange() == null
                || transaction.getPairCoin() == null) {
            return null;
        }
        PriveLia pair = new PriveLia();
        pair.realmSet$coin(transaction.getCoinSymbol());
        pair.realmSet$identifier(pair.realmGet$coin());
        pair.realmSet$exchange(transaction.getExchange());
        pair.realmSet$exchangeName(transaction.getExchange());
        pair.realmSet$toCurrency(transaction.getPairCoin());
        pair.realmSet$displayName(pair.realmGet$exchange() + "/" + pair.realmGet$toCurrency());
        return pair;
    }

    public String getCoin() {
        return realmGet$coin();
    }

    public String getExchange() {
        return realmGet$exchange();
    }

    public String getIdentifier() {
        return realmGet$identifier();
    }

    public double getPrice() {
        return realmGet$price();
    }

    public String getToCoinId() {
        return realmGet$toCoinId();
    }

    public String getToCurrency() {
        return realmGet$toCurrency();
    }

    public void setCoin(String coin) {
        realmSet$coin(coin);
    }

    public void setExchange(String exchange) {
        realmSet$exchange(exchange);
    }

    /** The coin's id (the coin widgets' services price a pair by it). */
    public void setIdentifier(String identifier) {
        realmSet$identifier(identifier);
    }

    public void setToCurrency(String toCurrency) {
        realmSet$toCurrency(toCurrency);
    }

    /**
     * These accessors read and write the same public fields that other code can also touch
     * directly.
     */
    @Override
    public String realmGet$coin() {
        return coin;
    }

    @Override
    public String realmGet$coinIconUrl() {
        return coinIconUrl;
    }

    @Override
    public String realmGet$displayName() {
        return displayName;
    }

    @Override
    public String realmGet$exchange() {
        return exchange;
    }

    @Override
    public String realmGet$exchangeInTicker() {
        return exchangeInTicker;
    }

    @Override
    public String realmGet$exchangeName() {
        return exchangeName;
    }

    @Override
    public double realmGet$fee() {
        return fee;
    }

    @Override
    public String realmGet$identifier() {
        return identifier;
    }

    @Override
    public boolean realmGet$isAvailableOnCryptoCompare() {
        return isAvailableOnCryptoCompare;
    }

    @Override
    public boolean realmGet$isAverage() {
        return isAverage;
    }

    @Override
    public double realmGet$price() {
        return price;
    }

    @Override
    public String realmGet$toCoinId() {
        return toCoinId;
    }

    @Override
    public String realmGet$toCurrency() {
        return toCurrency;
    }

    @Override
    public String realmGet$toCurrencyIconUrl() {
        return toCurrencyIconUrl;
    }

    @Override
    public void realmSet$coin(String value) {
        coin = value;
    }

    @Override
    public void realmSet$coinIconUrl(String value) {
        coinIconUrl = value;
    }

    @Override
    public void realmSet$displayName(String value) {
        displayName = value;
    }

    @Override
    public void realmSet$exchange(String value) {
        exchange = value;
    }

    @Override
    public void realmSet$exchangeInTicker(String value) {
        exchangeInTicker = value;
    }

    @Override
    public void realmSet$exchangeName(String value) {
        exchangeName = value;
    }

    @Override
    public void realmSet$fee(double value) {
        fee = value;
    }

    @Override
    public void realmSet$identifier(String value) {
        identifier = value;
    }

    @Override
    public void realmSet$isAvailableOnCryptoCompare(boolean value) {
        isAvailableOnCryptoCompare = value;
    }

    @Override
    public void realmSet$isAverage(boolean value) {
        isAverage = value;
    }

    @Override
    public void realmSet$price(double value) {
        price = value;
    }

    @Override
    public void realmSet$toCoinId(String value) {
        toCoinId = value;
    }

    @Override
    public void realmSet$toCurrency(String value) {
        toCurrency = value;
    }

    @Override
    public void realmSet$toCurrencyIconUrl(String value) {
        toCurrencyIconUrl = value;
    }
}
