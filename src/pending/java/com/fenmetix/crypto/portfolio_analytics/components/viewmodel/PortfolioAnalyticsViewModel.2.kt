// The rest of components.viewmodel.PortfolioAnalyticsViewModel (built): what waits and why —
// (refreshData's free-plan branch is built: T = premiumTab, dtd.K() = UserPref.isUnlimitedAccess)
// - syncAnalytics(portfolioId, networkId, id): its coroutine body com.walletconnect.hx9 is in no file, and no built or
//   pending file calls it (the overview card's range kind goes through the built requestComponent);
// - the message branch of the exception handler (com.walletconnect.w9a, an exception type in no file).
package com.fenmetix.crypto.portfolio_analytics.components.viewmodel

/*
    private val exceptionHandler = object : w2(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            ...
            if (exception is w9a) {
                messageMutable.j(exception.message)
            } else { ... }
        }
    }

    fun syncAnalytics(
        portfolioId: String? = null,
        networkId: String? = null,
        id: String
    ) {
        @Suppress("UNCHECKED_CAST")
        val block = hx9(this, portfolioId, networkId, id, null) as suspend CoroutineScope.() -> Unit
        p79.N(this).launch(e + dispatcher.a(), block = block)
    }
*/
