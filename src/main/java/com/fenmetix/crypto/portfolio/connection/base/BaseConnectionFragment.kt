package com.fenmetix.crypto.portfolio.connection.base

import app.holders.BaseActivity
import app.portfolio.connection2.BaseConnectionViewModel

/**
 * Base of the connection hub's pages: the page's view model and the hub it is shown in.
 */
abstract class BaseConnectionFragment : Hilt_BaseConnectionFragment() {

    abstract val viewModel: BaseConnectionViewModel

    /** The connection hub (NewConnectionActivity) showing this page. */
    val baseActivity: BaseActivity
        get() = requireActivity() as BaseActivity

    /** While a connection is being made (the OAuth page's handlers call it): by default the hub's progress dialog. */
    open fun showLoading(loading: Boolean) {
        baseActivity.showProgress(loading)
    }
}
