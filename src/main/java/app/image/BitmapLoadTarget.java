/*
 * Adapts a Glide bitmap load to a callback: the loaded bitmap is passed straight to the function
 * given at construction.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import kotlin.jvm.functions.Function1;

public final class BitmapLoadTarget extends CustomTarget<Bitmap> {

    public final Function1 callback;

    public BitmapLoadTarget(Function1 function1) {
        callback = function1;
    }

    @Override
    public final void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        callback.invoke(resource);
    }

    /**
     * Left empty because the class keeps no bitmap of its own to release.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}
