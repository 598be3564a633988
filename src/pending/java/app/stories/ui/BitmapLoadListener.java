package app.stories.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import analytics.events.DataFetcher;

import imagerequest.RequestListener;

import imagesource.DataSource;

import imagetarget.Target;

public final class BitmapLoadListener implements RequestListener {
    public final int kind;
    public final ImageButtonLayer view;

    public BitmapLoadListener(ImageButtonLayer imageButtonLayer, int i) {
        this.kind = i;
        this.view = imageButtonLayer;
    }

    @Override // imagerequest.RequestListener
    public final void onResourceReady(Object obj, Object obj2, Target target, DataSource dataSource, boolean z) {
        switch (this.kind) {
            case 0:
                {
                    Bitmap bitmap = (Bitmap) obj;
                    // Only a true flag proceeds. Otherwise nothing is set and no load callback
                    // fires.
                    if (!z) {
                        return;
                    }
                    // The bitmap is stored before onLayerLoad runs, so that callback can see it.
                    ImageButtonLayer.setBitmap(this.view, bitmap);
                    this.view.getOnLayerLoad$peltedor_release().invoke();
                    return;
                }
            default:
                {
                    Drawable drawable = (Drawable) obj;
                    if (!z) {
                        return;
                    }
                    this.view.getOnImageReady$peltedor_release().invoke();
                    return;
                }
        }
    }

    @Override // imagerequest.RequestListener
    public final void onLoadFailed(DataFetcher dataFetcher, Target target) {
        switch (this.kind) {
            case 0:
                // Listener kind 0 posts runnable kind 1 and other kinds post 2. The numbers are
                // offset by one.
                new Handler(Looper.getMainLooper()).post(new DeferredActionRunnable(this.view, 1));
                return;
            default:
                new Handler(Looper.getMainLooper()).post(new DeferredActionRunnable(this.view, 2));
                return;
        }
    }
}
