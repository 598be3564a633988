// Stand-in for the interface Realm's annotation processor generates for a model (see Realm.java): com_fenmetix_crypto_models_kt_WalletConnectSessionRealmProxyInterface.
package io.realm;

/** Realm annotation-processor output for WalletConnectSession; its accessors come from Realm's bytecode transformer, which the stand-in does without. */
public interface com_fenmetix_crypto_models_kt_WalletConnectSessionRealmProxyInterface {
}
