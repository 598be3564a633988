package app.util

import android.content.Context

/** Written from its caller (portfolio.connection.ui.PortfolioActionHandler kind 2): the server's error shown on this screen. */
fun Context.showErrorMessage(message: String?) = showError(message, this)
