package app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import functions.Function1;

import imageload.ImageTarget;

import imagetransition.Transition;

/**
 * Image load target that passes the loaded bitmap to a callback.
 */
public final class BitmapLoadTarget extends ImageTarget {

    public final Function1 callback;

    public BitmapLoadTarget(Function1 function1) {
        super(0);
        callback = function1;
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        // The cast fails unless the load was requested as a Bitmap.
        Bitmap bitmap = (Bitmap) resource;
        callback.invoke(bitmap);
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}
