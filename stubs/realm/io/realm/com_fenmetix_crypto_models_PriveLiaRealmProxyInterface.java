// Stand-in for the interface Realm's annotation processor generates for a model (see Realm.java): com_fenmetix_crypto_models_PriveLiaRealmProxyInterface.
package io.realm;

/** Realm annotation-processor output for PriveLia: the model declares its own realmGet$/realmSet$ members. */
public interface com_fenmetix_crypto_models_PriveLiaRealmProxyInterface {
    String realmGet$coin();
    String realmGet$coinIconUrl();
    String realmGet$displayName();
    String realmGet$exchange();
    String realmGet$exchangeInTicker();
    String realmGet$exchangeName();
    double realmGet$fee();
    String realmGet$identifier();
    boolean realmGet$isAvailableOnCryptoCompare();
    boolean realmGet$isAverage();
    double realmGet$price();
    String realmGet$toCoinId();
    String realmGet$toCurrency();
    String realmGet$toCurrencyIconUrl();
    void realmSet$coin(String value);
    void realmSet$coinIconUrl(String value);
    void realmSet$displayName(String value);
    void realmSet$exchange(String value);
    void realmSet$exchangeInTicker(String value);
    void realmSet$exchangeName(String value);
    void realmSet$fee(double value);
    void realmSet$identifier(String value);
    void realmSet$isAvailableOnCryptoCompare(boolean value);
    void realmSet$isAverage(boolean value);
    void realmSet$price(double value);
    void realmSet$toCoinId(String value);
    void realmSet$toCurrency(String value);
    void realmSet$toCurrencyIconUrl(String value);
}
