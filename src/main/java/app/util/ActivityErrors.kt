package app.util

import android.content.Context

/** The server's error shown on this screen (portfolio.connection.ui.PortfolioActionHandler kind 2). */
fun Context.showErrorMessage(message: String?) = showError(message, this)
