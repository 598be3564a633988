package app.portfolio3

import app.holders.BaseViewModel

/**
 * TEMP (portfolio_main's PortfoliosViewModel is not on main yet): what the More tab uses, the
 * flag that makes the portfolio screens reload after a sign-in.
 */
class PortfoliosViewModel : BaseViewModel() {
    var needsRefresh = false
}
