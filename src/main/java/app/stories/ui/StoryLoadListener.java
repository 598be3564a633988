package app.stories.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * kind 0 reports a layer load, and any other value reports image readiness. The boolean flag is
 * ignored here, unlike in BitmapLoadListener.
 */
// (R8's imagerequest.RequestListener, imagetarget.Target, imagesource.DataSource and
// analytics.events.DataFetcher are Glide's RequestListener, Target, DataSource and GlideException, whose
// callbacks answer whether they handled the result: this listener leaves Glide to go on (false).)
public final class StoryLoadListener implements RequestListener<Object> {
    public final int kind;
    public final ProductCardLayer layer;

    public StoryLoadListener(ProductCardLayer productCardLayer, int i) {
        this.kind = i;
        this.layer = productCardLayer;
    }

    @Override // imagerequest.RequestListener
    public final boolean onResourceReady(Object obj, Object obj2, Target<Object> target, DataSource dataSource, boolean z) {
        handleReady(obj);
        return false;
    }

    private void handleReady(Object obj) {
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
    public final boolean onLoadFailed(GlideException dataFetcher, Object model, Target<Object> target, boolean isFirstResource) {
        handleFailed();
        return false;
    }

    private void handleFailed() {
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
