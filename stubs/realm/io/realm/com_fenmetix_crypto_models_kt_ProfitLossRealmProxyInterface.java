// Stand-in for the interface Realm's annotation processor generates for a model (see Realm.java): com_fenmetix_crypto_models_kt_ProfitLossRealmProxyInterface.
package io.realm;

/** Realm annotation-processor output for ProfitLoss: a Kotlin model whose accessors Realm's bytecode step adds, so nothing is declared here. */
public interface com_fenmetix_crypto_models_kt_ProfitLossRealmProxyInterface {
}
