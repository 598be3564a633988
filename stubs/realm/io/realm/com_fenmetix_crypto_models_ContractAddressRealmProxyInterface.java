// Stand-in for the interface Realm's annotation processor generates for a model (see Realm.java): com_fenmetix_crypto_models_ContractAddressRealmProxyInterface.
package io.realm;

/** Realm annotation-processor output for ContractAddress: the model declares its own realmGet$/realmSet$ members. */
public interface com_fenmetix_crypto_models_ContractAddressRealmProxyInterface {
    String realmGet$address();
    void realmSet$address(String address);
    String realmGet$name();
    void realmSet$name(String name);
    String realmGet$icon();
    void realmSet$icon(String icon);
}
