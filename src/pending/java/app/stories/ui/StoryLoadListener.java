package app.stories.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import analytics.events.DataFetcher;

import imagerequest.RequestListener;

import imagesource.DataSource;

import imagetarget.Target;

/**
 * kind 0 reports a layer load, and any other value reports image readiness. The boolean flag is
 * ignored here, unlike in BitmapLoadListener.
 */
public final class StoryLoadListener implements RequestListener {
    public final int kind;
    public final ProductCardLayer layer;

    public StoryLoadListener(ProductCardLayer productCardLayer, int i) {
        this.kind = i;
        this.layer = productCardLayer;
    }

    @Override // imagerequest.RequestListener
    public final void onResourceReady(Object obj, Object obj2, Target target, DataSource dataSource, boolean z) {
        switch (this.kind) {
            case 0:
                {
                    Drawable drawable = (Drawable) obj;
                    this.layer.getOnLayerLoad$peltedor_release().invoke();
                    return;
                }
            default:
                {
                    Drawable drawable = (Drawable) obj;
                    this.layer.getOnImageReady$peltedor_release().invoke();
                    return;
                }
        }
    }

    @Override // imagerequest.RequestListener
    public final void onLoadFailed(DataFetcher dataFetcher, Target target) {
        switch (this.kind) {
            case 0:
                // Failure work is posted to the main thread instead of run inside this callback.
                // kind 0 maps to runnable kind 0 and every other kind to 1.
                new Handler(Looper.getMainLooper()).post(new LayerLoadRunnable(this.layer, 0));
                return;
            default:
                new Handler(Looper.getMainLooper()).post(new LayerLoadRunnable(this.layer, 1));
                return;
        }
    }
}
