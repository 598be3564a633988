package app.core.analytics

/**
 * Where a portfolio connection was started from, as analytics reports it; indexes as callers pass them
 * (AddTransactionActivity imports it).
 */
enum class ConnectionSource(val source: String) {
    PORTFOLIO("portfolio"),
    PORTFOLIO_MORE("portfolio_more"),
    ADD_TRANSACTION("add_transaction");

    companion object {
        @JvmStatic
        fun fromIndex(index: Int): ConnectionSource = values().getOrElse(index) { PORTFOLIO }
    }
}
