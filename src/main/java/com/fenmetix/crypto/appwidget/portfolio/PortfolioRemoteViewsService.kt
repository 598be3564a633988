package com.fenmetix.crypto.appwidget.portfolio

import android.content.Intent
import android.widget.RemoteViewsService
import portfolio.widget.PortfolioRemoteViewsFactory

/**
 * Written from its caller (shared_ui s26: the first commit's portfolioWidgetCoroutine hands it to the portfolio
 * list widget's coin list below Android 12): each list gets the first commit's PortfolioRemoteViewsFactory.
 */
class PortfolioRemoteViewsService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory =
        PortfolioRemoteViewsFactory(applicationContext, intent)
}
