// Stand-in for the interface Realm's annotation processor generates for a model (see Realm.java): com_fenmetix_crypto_models_kt_NftPreviewRealmProxyInterface.
package io.realm;

/** Realm annotation-processor output for NftPreview: the model declares its own realmGet$/realmSet$ members. */
public interface com_fenmetix_crypto_models_kt_NftPreviewRealmProxyInterface {
    String realmGet$url();
    void realmSet$url(String value);
    String realmGet$mimeType();
    void realmSet$mimeType(String value);
}
