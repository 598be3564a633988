package com.fenmetix.crypto.appwidget.coin_list

import android.content.Intent
import android.widget.RemoteViewsService
import appwidget.CoinsRemoteViewsFactory

/**
 * Written from its caller (alerts_widgets_notif s23: app.common.MathUtils.bindWidgetViews binds the coin-list
 * widget's list to it): each list the home screen asks for gets the first commit's CoinsRemoteViewsFactory
 * for the widget the intent names.
 */
class CoinsListRemoteViewsService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory =
        CoinsRemoteViewsFactory(applicationContext, intent)
}
