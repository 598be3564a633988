/*
 * Reads the "accounts" array of the reply to sent QR data into LedgerWallet objects on a
 * background thread, then calls the subclass's list callback on the UI thread.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.LedgerWallet
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject

abstract class SendPlatformQrDataResponse : RequestManager.OnStringResponse() {
    override fun onResponse(pResponse: String) {
        doAsync {
            var walletList: ArrayList<LedgerWallet> = ArrayList()
            try {
                val jsonObject = JSONObject(pResponse)
                val walletsArray = jsonObject.getJSONArray("accounts")

                for (i in 0 until walletsArray.length()) {
                    val wallet = walletsArray.getJSONObject(i)
                    // Each account object is turned back into a string because LedgerWallet parses
                    // from a string. Null results are dropped.
                    val ledgerWallet = LedgerWallet.fromJsonString(wallet.toString())

                    if (ledgerWallet != null) {
                        walletList.add(ledgerWallet)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Runs even after a JSON error and delivers the wallets parsed so far, for example an
            // empty list when "accounts" is missing.
            uiThread {
                onResponse(walletList)
            }
        }
    }

    abstract fun onResponse(pResponse: ArrayList<LedgerWallet>)
}
