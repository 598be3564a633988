// Stand-in for the interface Realm's annotation processor generates for a model (see Realm.java): com_fenmetix_crypto_models_kt_NftCollectionTotalRealmProxyInterface.
package io.realm;

import com.fenmetix.crypto.models_kt.NftAmount;

/** Realm annotation-processor output for NftCollectionTotal: the model declares its own realmGet$/realmSet$ members. */
public interface com_fenmetix_crypto_models_kt_NftCollectionTotalRealmProxyInterface {
    NftAmount realmGet$price();
    void realmSet$price(NftAmount value);
    int realmGet$assetsCount();
    void realmSet$assetsCount(int value);
    int realmGet$collectionsCount();
    void realmSet$collectionsCount(int value);
}
