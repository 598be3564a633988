/*
 * On each error text it observes, ends the send screen's progress and then shows the text as a
 * toast.
 */
package com.fenmetix.crypto.wallet.transfer

import androidx.lifecycle.Observer
import com.fenmetix.crypto.portfolio.transfer.SendTransactionActivity

class ArkaneErrorObserver(private val activity: SendTransactionActivity) : Observer<String> {
    override fun onChanged(value: String) {
        activity.dismissProgress()
        activity.showToast(value)
    }
}
