// Stand-in for the interface Realm's annotation processor generates for a model (see Realm.java): com_fenmetix_crypto_models_PricePairRealmProxyInterface.
package io.realm;

/** Realm annotation-processor output for PricePair: the model declares its own realmGet$/realmSet$ members. */
public interface com_fenmetix_crypto_models_PricePairRealmProxyInterface {
    String realmGet$currency();
    double realmGet$value();
    double realmGet$fee();
    void realmSet$currency(String value);
    void realmSet$value(double value);
    void realmSet$fee(double value);
}
