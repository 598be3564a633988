/*
 * Builds and starts Glide image loads for image views, home-screen widget views and a bitmap
 * callback, and also acts as Glide's transcoder from a parsed SVG to a PictureDrawable. Most
 * loaders start from buildRequest, which picks a GIF, SVG or default request by looking for an
 * extension anywhere in the URL. They then add a placeholder, error image, crop or corner
 * transform and a square size override before calling into(). loadInto, loadRemoteViews and
 * loadWithOptions build their own requests and skip that URL check. transcode renders the SVG to a
 * Picture, sizing it from the document size, its viewBox or a fixed fallback.
 */
package app.image

import android.content.Context
import android.graphics.Picture
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.widget.ImageView
import android.widget.RemoteViews
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.bumptech.glide.request.target.AppWidgetTarget
import com.caverock.androidsvg.SVG
import com.bumptech.glide.request.transition.NoTransition
import com.bumptech.glide.request.transition.TransitionFactory
import kotlin.math.ceil

object ImageLoader : ResourceTranscoder<SVG, PictureDrawable> {
    @JvmStatic
    fun loadInto(context: Context, url: String, size: Int? = null, onBitmapReady: (Any?) -> Unit) {
        // asBitmap decodes every format, GIF included, to a single bitmap, which BitmapLoadTarget
        // receives together with the callback.
        var requestBuilder = Glide.with(context).asBitmap().load(url)
        // The same value is used for width and height, so the override is always square.
        size?.let { requestBuilder = requestBuilder.override(size, size) }
        requestBuilder.into(BitmapLoadTarget(onBitmapReady))
    }

    /**
     * The branches are tried in order, so a URL containing both ".gif" and ".svg" is loaded as a
     * GIF. A null URL falls through to the default load.
     */
    fun buildRequest(url: String?, requests: RequestManager): RequestBuilder<*> = when {
        // For example "pic.gif?w=10" is loaded as "pic.gif"; the cut is made after the first
        // ".gif" in the string.
        url?.contains(".gif") == true -> {
            // Drop anything that follows the .gif extension
            requests.asGif().load(url.substring(0, url.indexOf(".gif") + 4))
        }
        url?.contains(".svg") == true -> {
            // The request asks for a PictureDrawable, and SvgRequestListener changes the target
            // view's layer type when the load succeeds or fails.
            requests.`as`(PictureDrawable::class.java).listener(SvgRequestListener()).load(url)
        }
        else -> {
            requests.load(url)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun load2(
        context: Context? = null,
        url: String?,
        placeholderRes: Int? = null,
        view: ImageView,
        size: Int? = null,
        placeholder: Drawable? = null,
    ) {
        // Without a context, the request manager is taken from the view's own context.
        var requestBuilder = buildRequest(url, Glide.with(context ?: view.context))
        placeholderRes?.let {
            requestBuilder = requestBuilder.placeholder(it)
        }
        // This runs after the resource-id placeholder, so when both are given the Drawable is the
        // one Glide shows.
        placeholder?.let {
            requestBuilder = requestBuilder.placeholder(placeholder)
        }
        size?.let {
            requestBuilder = requestBuilder.override(size, size)
        }
        requestBuilder.into(view)
    }

    @JvmStatic
    @JvmOverloads
    fun loadCenterCrop(
        url: String?,
        view: ImageView,
        size: Int? = null,
        placeholder: Drawable? = null,
        error: Drawable? = null
    ) {
        val requests = Glide.with(view.context)
        // centerCrop only changes bitmaps; the optionalTransform wraps CenterCrop so that each
        // frame of an animated GIF is cropped too.
        var requestBuilder = buildRequest(url, requests)
            .optionalTransform(GifDrawable::class.java, GifDrawableTransformation(CenterCrop()))
            .centerCrop()

        placeholder?.let { requestBuilder = requestBuilder.placeholder(it) }
        error?.let { requestBuilder = requestBuilder.error(it) }
        size?.let { requestBuilder = requestBuilder.override(size, size) }
        requestBuilder.into(view)
    }

    /** A coin's icon; [secondLogo] stands in while it loads and when it can't be had (TransactionDetailsViewHolder). */
    @JvmStatic
    fun loadImage(url: String?, view: ImageView, secondLogo: Drawable? = null) {
        var requestBuilder = buildRequest(url, Glide.with(view.context))
        // One drawable serves as both placeholder and error image, so a failed load keeps showing
        // what was shown while loading.
        secondLogo?.let { requestBuilder = requestBuilder.placeholder(it).error(it) }
        requestBuilder.into(view)
    }

    /** An image drawn at [size] px (none when 0 or less), [placeholderRes] standing in for it. */
    @JvmStatic
    fun loadSizedImage(url: String?, placeholderRes: Int, view: ImageView, size: Int) {
        var requestBuilder = buildRequest(url, Glide.with(view.context)).placeholder(placeholderRes).error(placeholderRes)
        if (size > 0) requestBuilder = requestBuilder.override(size, size)
        requestBuilder.into(view)
    }

    @JvmStatic
    @JvmOverloads
    fun loadOptional(
        url: String?,
        placeholderRes: Int? = null,
        view: ImageView,
        size: Int? = null,
        placeholder: Drawable? = null,
    ) {
        val requests = Glide.with(view.context)
        // Still images and GIF frames both get a circle crop, the GIF one through
        // GifDrawableTransformation.
        var requestBuilder1 = buildRequest(url, requests)
            .circleCrop()
            .optionalTransform(GifDrawable::class.java, GifDrawableTransformation(CircleCrop()))
        placeholderRes?.let { requestBuilder1 = requestBuilder1.placeholder(it) }
        placeholder?.let { requestBuilder1 = requestBuilder1.placeholder(it) }
        size?.let { requestBuilder1 = requestBuilder1.override(it, it) }
        requestBuilder1.into(view)
    }

    /** Like [loadOptional], with corners rounded by [roundedCornerRadius] px when given (else a circle). */
    @JvmStatic
    fun loadOptionalDefault(
        url: String?,
        placeholderRes: Int? = null,
        imageView: ImageView,
        size: Int? = null,
        roundedCornerRadius: Int? = null,
    ) {
        // With no radius this delegates to loadOptional's circle crop. With a radius,
        // RoundedCorners is the only transform and no center crop is applied first.
        if (roundedCornerRadius == null) return loadOptional(url, placeholderRes, imageView, size)
        var request = buildRequest(url, Glide.with(imageView.context)).transform(RoundedCorners(roundedCornerRadius))
        placeholderRes?.let { request = request.placeholder(it) }
        size?.let { request = request.override(it, it) }
        request.into(imageView)
    }

    @JvmStatic
    fun loadRemoteViews(
        context: Context,
        url: String,
        size: Int,
        imageViewId: Int,
        userId: Int,
        remoteViews: RemoteViews
    ) {
        // The bitmap is decoded at size by size pixels.
        val requestBuilder = Glide.with(context).asBitmap().load(url)
        val request = requestBuilder.override(size, size)
        // userId is passed to AppWidgetTarget in its widget-id position, and that target pushes
        // the bitmap into imageViewId of remoteViews.
        request.into(
            AppWidgetTarget(context, imageViewId, remoteViews, userId)
        )
    }

    @JvmStatic
    @JvmOverloads
    fun loadWithOptions(
        view: ImageView,
        url: String?,
        placeholderRes: Int? = null,
        animate: Boolean = true,
        errorDrawable: Drawable? = null,
        centerCrop: Boolean = false
    ) {
        val requestBuilder = Glide.with(view.context)
        // A null URL makes the placeholder resource itself the model; when both are null, Glide is
        // given a null model.
        val request = requestBuilder.`as`(Drawable::class.java).load(url ?: placeholderRes)

        // Every load from this method skips the memory cache.
        var requestBuilder2 = request.skipMemoryCache(true)

        // A true centerCrop flag selects circleCrop; otherwise centerInside fits the whole image
        // in the view without cropping.
        requestBuilder2 = if (centerCrop) {
            requestBuilder2.circleCrop()
        } else {
            requestBuilder2.centerInside()
        }

        errorDrawable?.let { requestBuilder2 = requestBuilder2.placeholder(it) }
        // When animate is true, the transition factory returns NoTransition for every load.
        if (animate) {
            val transitionOptions = GenericTransitionOptions<Drawable>()
                .transition(TransitionFactory<Drawable> { _, _ -> NoTransition.get() })
            requestBuilder2 = requestBuilder2.transition(transitionOptions)
        }
        requestBuilder2.into(view)
    }

    @JvmStatic
    @JvmOverloads
    fun loadWithPlaceholder(
        url: String?,
        placeholderRes: Int?,
        view: ImageView,
        angle: Int = 0,
        size: Int? = null
    ) {
        var requestBuilder = buildRequest(url, Glide.with(view.context))
        placeholderRes?.let {
            requestBuilder = requestBuilder.error(it).placeholder(placeholderRes).placeholder(it)
        }
        // Only a positive angle adds transforms: the image is center-cropped first, then its
        // corners are rounded by angle pixels. For example, angle 8 gives 8 px corners on the
        // cropped image.
        if (angle > 0) {
            val CenterCropTransform = CenterCrop()
            requestBuilder = requestBuilder.transform(CenterCropTransform, RoundedCorners(angle))
        }
        size?.let {
            requestBuilder = requestBuilder.override(size, size)
        }
        requestBuilder.into(view)
    }

    /**
     * ItemViewHolder's discover card: [url] into [view] at [height] pixels high (its width kept to scale;
     * a height of 0, before the first layout pass, loads at the image's own size), [placeholder] while it loads and
     * [errorPlaceholder] when it fails.
     */
    @JvmStatic
    fun loadImageWithHeight(url: String?, view: ImageView, height: Int, errorPlaceholder: Drawable?, placeholder: Drawable?) {
        var requestBuilder = buildRequest(url, Glide.with(view.context)).error(errorPlaceholder).placeholder(placeholder)
        if (height > 0) requestBuilder = requestBuilder.override(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, height)
        requestBuilder.into(view)
    }

    // Renders at 96 dpi; a missing dimension comes from the viewBox, else 512x512
    override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<PictureDrawable> {
        // When both sizes are known they are used directly, each rounded up; for example, a width
        // of 120.4 renders 121 px wide.
        val svg = toTranscode.get()
        // The document size in pixels at 96 dpi; -1 when it is missing or not absolute (percent).
        val width = svg.documentWidth
        val height = svg.documentHeight
        val viewBox = svg.documentViewBox
        val picture: Picture = if (width != -1f && height != -1f) {
            svg.renderToPicture(ceil(width.toDouble()).toInt(), ceil(height.toDouble()).toInt())
        } else {
            // With only the width known, the height follows the viewBox ratio. For example, width
            // 200 and viewBox 100x50 give ceil(50 * 200 / 100) = 100.
            if (width != -1f && viewBox != null) {
                svg.renderToPicture(
                    ceil(width.toDouble()).toInt(),
                    ceil((viewBox.height() * width / viewBox.width()).toDouble()).toInt()
                )
            } else if (height != -1f && viewBox != null) {
                // With only the height known, the width follows the viewBox ratio. For example,
                // height 300 and viewBox 100x50 give ceil(100 * 300 / 50) = 600.
                svg.renderToPicture(
                    ceil((viewBox.width() * height / viewBox.height()).toDouble()).toInt(),
                    ceil(height.toDouble()).toInt()
                )
            } else {
                // With neither size usable and no viewBox to scale from, the fixed 512x512 canvas
                // is used.
                svg.renderToPicture(512, 512)
            }
        }
        return SimpleResource(PictureDrawable(picture))
    }
}
