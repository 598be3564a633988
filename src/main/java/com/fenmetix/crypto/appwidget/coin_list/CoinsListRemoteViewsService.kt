package com.fenmetix.crypto.appwidget.coin_list

import android.content.Intent
import android.widget.RemoteViewsService
import appwidget.CoinsRemoteViewsFactory

/**
 * Each list the home screen asks for gets CoinsRemoteViewsFactory for the widget the intent names.
 */
class CoinsListRemoteViewsService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory =
        CoinsRemoteViewsFactory(applicationContext, intent)
}
