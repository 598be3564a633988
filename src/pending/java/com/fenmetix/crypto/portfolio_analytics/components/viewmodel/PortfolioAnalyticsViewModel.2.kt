// The rest of components.viewmodel.PortfolioAnalyticsViewModel (built): what waits and why —
// - refreshData's free-plan branch (with emptyState.T set and dtd.K() false an empty list is published and no request is
//   made): R8's AnalyticsEmptyStateModel.T and com.walletconnect.dtd.K() have no known real member (no model field of
//   that kind, no plan check of that shape in the build);
// - syncAnalytics(portfolioId, networkId, id): its coroutine body com.walletconnect.hx9 is in no file, and no built or
//   pending file calls it (the overview card's range kind goes through the built requestComponent: ins2 s42);
// - the message branch of the exception handler (com.walletconnect.w9a, an exception type in no file, went to message).
package com.fenmetix.crypto.portfolio_analytics.components.viewmodel

/*
    fun refreshData(showLoading: Boolean, forceRequest: Boolean) {
        requestJob?.cancel()
        if (emptyState?.T == true && !dtd.K()) {
            analyticsListMutable.m(dz3.a)
            c.m(false)
        } else ...
    }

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
