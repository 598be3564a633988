package com.fenmetix.crypto.home.wallet.worker

import com.fenmetix.crypto.models_kt.WalletTransaction
import net.api.ResponseCallback
import org.json.JSONArray
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes [WalletTransactionsWorker]'s request (imported by it under the R8 package `com.walletconnect`): the
 * answer's pending wallet transactions (`[{txHash, status}]`), or the error as an exception (the worker retries).
 */
class CallbackContinuation(private val continuation: Continuation<List<*>>) : ResponseCallback() {
    override fun onResponse(response: String) {
        val transactions = try {
            val array = JSONArray(response)
            (0 until array.length()).mapNotNull { WalletTransaction.fromJsonString(array.getJSONObject(it).toString()) }
        } catch (e: Exception) {
            continuation.resumeWithException(e)
            return
        }
        continuation.resume(transactions)
    }

    override fun onError(error: String?) = continuation.resumeWithException(Exception(error))
}
