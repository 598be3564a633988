/*
 * Collects settings for an image loader and assembles a HomeViewModel from them. The constructor
 * keeps the application context, starts from ImageDefaults.DEFAULTS and makes one BitmapPool.
 * build wraps three component factories in lazy holders, uses empty lists when no registry was
 * set, and passes everything to HomeViewModel.
 */
package app.imageloader2;

import android.content.Context;

import app.imageutil.BitmapPool;

import app.imageutil.ImageDefaults;

import collections.EmptyList;

import common.LazyPreferences;

import request.RequestDefaults;

import support.IndexedInitializer;

public final class ImageLoaderBuilder {
    public final Context appContext;
    public final BitmapPool bitmapPool;
    public RequestDefaults config;
    public SourceLists registry;

    public ImageLoaderBuilder(Context context) {
        // Keeping the application context instead of the caller's context avoids holding an
        // Activity for as long as the loader lives.
        Context applicationContext = context.getApplicationContext();
        this.appContext = applicationContext;
        this.config = ImageDefaults.DEFAULTS;
        this.registry = null;
        this.bitmapPool = new BitmapPool();
    }

    public final HomeViewModel build() {
        RequestDefaults defaults = this.config;
        // Components are created lazily on first use
        LazyPreferences primary = com.bumptech.glide.d_2.K(new LazyComponentFactory(this, 0));
        LazyPreferences secondary = com.bumptech.glide.d_2.K(new LazyComponentFactory(this, 1));
        LazyPreferences shared = com.bumptech.glide.d_2.K(new IndexedInitializer(19));
        SourceLists lists = this.registry;
        // A null registry means none was set; each build call then makes a new SourceLists with
        // all five lists set to EmptyList.
        if (lists == null) {
            EmptyList empty = EmptyList.INSTANCE;
            lists = new SourceLists(empty, empty, empty, empty, empty);
        }
        // The same pool instance goes to every HomeViewModel this builder creates.
        BitmapPool pool = this.bitmapPool;
        Context context = this.appContext;
        return new HomeViewModel(context, defaults, primary, secondary, shared, lists, pool);
    }
}
