package com.fenmetix.crypto.home.wallet.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import net.api.ApiClient
import io.realm.Realm
import kotlinx.coroutines.coroutineScope
import kotlin.coroutines.suspendCoroutine

class WalletTransactionsWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    // Requests the pending wallet transactions of the given blockchain and suspends until the callback resumes.
    private suspend fun getPendingTransactions(network: String?): List<*> = suspendCoroutine { continuation ->
        val apiClient = ApiClient.instance
        val callback = CallbackContinuation(continuation)
        val url = "${ApiClient.baseUrl}v3/cs_wallet/transaction/pending"
        val params = ApiClient.defaultHeaders()
        // A missing network is sent as an empty blockchain (the stand-in then answers every chain).
        params["blockchain"] = network ?: ""
        apiClient.makeRequest(url, ApiClient.RequestMethod.GET, params, null, callback)
    }

    override suspend fun doWork(): Result = coroutineScope {
        try {
            // A missing key yields null, which is still passed on as the blockchain parameter.
            val network = inputData.getString("KEY_NETWORK")
            val pendingTransactions = getPendingTransactions(network)
            // use closes the Realm instance even when the write throws.
            Realm.getDefaultInstance().use {
                it.executeTransaction(TransactionWriter(pendingTransactions))
            }
            Result.success()
        } catch (e: Exception) {
            // Any failure, from the request or the Realm write, asks WorkManager to reschedule
            // this work instead of failing it.
            Result.retry()
        }
    }

}
