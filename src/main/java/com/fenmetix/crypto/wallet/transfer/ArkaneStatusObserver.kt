package com.fenmetix.crypto.wallet.transfer

import androidx.lifecycle.Observer
import com.fenmetix.crypto.portfolio.transfer.SendTransactionActivity

/** The Arkane wallet's activation finished: the progress ends. */
class ArkaneStatusObserver(private val activity: SendTransactionActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) = activity.dismissProgress()
}
