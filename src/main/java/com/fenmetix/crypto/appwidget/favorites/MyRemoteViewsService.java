/*
 * Serves the favorites widget's collection view by building a new FavoritesRemoteViewsFactory for
 * each request from the application context and the binding intent.
 */
package com.fenmetix.crypto.appwidget.favorites;

import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViewsService;

public class MyRemoteViewsService extends RemoteViewsService {

    public MyRemoteViewsService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new FavoritesRemoteViewsFactory(this.getApplicationContext(), intent);
    }
}
