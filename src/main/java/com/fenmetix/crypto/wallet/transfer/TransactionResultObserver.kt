package com.fenmetix.crypto.wallet.transfer

import android.content.Intent
import androidx.lifecycle.Observer
import com.fenmetix.crypto.portfolio.transfer.SendTransactionActivity
import com.fenmetix.crypto.trading.CreatePinActivity

/** The send is ready: the wallet PIN is asked for; its result (request 400) makes the transfer. */
class TransactionResultObserver(private val activity: SendTransactionActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) {
            activity.startActivityForResult(Intent(activity, CreatePinActivity::class.java).putExtra("SEND_TRANSACTION", true), 400)
        }
    }
}
