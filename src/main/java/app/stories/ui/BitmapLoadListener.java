/*
 * Glide request listener for an ImageButtonLayer whose kind picks the handling. Kind 0 expects a
 * Bitmap, stores it on the layer and fires the layer-load callback; any other kind expects a
 * Drawable and fires the image-ready callback. Failures are not handled inline but posted to the
 * main looper as a DeferredActionRunnable. Both callbacks return false, so the listener only
 * observes the request.
 */
package app.stories.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

// R8 names mapped to Glide 4.16: imagerequest.RequestListener, imagetarget.Target, imagesource.DataSource,
// analytics.events.DataFetcher (GlideException); Glide's callbacks return whether they handled the result
// (false: Glide still sets the image on its target).
public final class BitmapLoadListener implements RequestListener<Object> {
    /**
     * 0 selects the Bitmap path and every other value selects the Drawable path, so the cast in
     * handleReady must match the request's resource type.
     */
    public final int kind;
    public final ImageButtonLayer view;

    public BitmapLoadListener(ImageButtonLayer imageButtonLayer, int i) {
        this.kind = i;
        this.view = imageButtonLayer;
    }

    @Override // imagerequest.RequestListener
    public final boolean onResourceReady(Object obj, Object obj2, Target<Object> target, DataSource dataSource, boolean z) {
        handleReady(obj, z);
        return false;
    }

    private void handleReady(Object obj, boolean z) {
        switch (this.kind) {
            case 0:
                {
                    Bitmap bitmap = (Bitmap) obj;
                    // Ignores deliveries that Glide flags as not the first resource of the
                    // request, so only the first result reaches the layer callbacks.
                    if (!z) {
                        return;
                    }
                    // The bitmap is stored before the callback runs, so the callback already sees
                    // it on the layer.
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
    public final boolean onLoadFailed(GlideException dataFetcher, Object model, Target<Object> target, boolean isFirstResource) {
        handleFailed();
        return false;
    }

    private void handleFailed() {
        switch (this.kind) {
            case 0:
                // Posting to the main looper runs the failure handler on the UI thread after this
                // callback returns; kind 0 passes 1 and other kinds pass 2.
                new Handler(Looper.getMainLooper()).post(new DeferredActionRunnable(this.view, 1));
                return;
            default:
                new Handler(Looper.getMainLooper()).post(new DeferredActionRunnable(this.view, 2));
                return;
        }
    }
}
