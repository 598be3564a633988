// Stand-in for the interface Realm's annotation processor generates for a model (see Realm.java): com_fenmetix_crypto_models_FilterRealmProxyInterface.
package io.realm;

/** Realm annotation-processor output for Filter: the model declares its own realmGet$/realmSet$ members. */
public interface com_fenmetix_crypto_models_FilterRealmProxyInterface {
    int realmGet$condition();
    String realmGet$identifier();
    double realmGet$number();
    int realmGet$property();
    void realmSet$condition(int value);
    void realmSet$identifier(String value);
    void realmSet$number(double value);
    void realmSet$property(int value);
}
