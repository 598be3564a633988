package app.ui.common

import app.portfolio.Portfolio

/** A condition a portfolio must meet to be listed. */
interface ConnectionFilter {
    fun matches(portfolio: Portfolio): Boolean
}
