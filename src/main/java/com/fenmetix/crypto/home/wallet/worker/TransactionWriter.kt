package com.fenmetix.crypto.home.wallet.worker

import com.fenmetix.crypto.models_kt.WalletTransaction
import io.realm.Realm

/**
 * Stores the wallet's pending transactions [WalletTransactionsWorker] fetched: each one by hash, replacing what
 * was kept of it. Imported by the worker under the R8 package `com.walletconnect`.
 */
class TransactionWriter(private val transactions: List<*>) : Realm.Transaction {
    override fun execute(realm: Realm) {
        realm.insertOrUpdate(transactions.filterIsInstance<WalletTransaction>().filter { !it.txHash.isNullOrEmpty() })
    }
}
