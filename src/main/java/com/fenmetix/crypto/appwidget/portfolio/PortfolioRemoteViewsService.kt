/*
 * For every request, builds a new PortfolioRemoteViewsFactory from the application context and
 * that request's intent.
 */
package com.fenmetix.crypto.appwidget.portfolio

import android.content.Intent
import android.widget.RemoteViewsService
import portfolio.widget.PortfolioRemoteViewsFactory

/**
 * Each list gets PortfolioRemoteViewsFactory.
 */
class PortfolioRemoteViewsService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory =
        PortfolioRemoteViewsFactory(applicationContext, intent)
}
