package com.fenmetix.crypto.base

import android.widget.Toast

/** Base of the transfer and PIN screens: BaseKtActivity's progress dialog and user settings, plus short messages. */
open class BaseActivity : BaseKtActivity() {

    /** Hilt's entry (the generated bases, run by ledger.ActivityActionCallback); nothing to inject here. */
    fun ensureInitialized() = Unit

    fun showProgress() = showProgressDialog()

    fun dismissProgress() = hideProgressDialog()

    fun showLoading() = showProgressDialog()

    fun showToast(messageRes: Int) = showToast(getString(messageRes))

    fun showToast(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
