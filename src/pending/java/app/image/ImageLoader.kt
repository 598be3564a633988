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
import com.bumptech.glide.request.transition.NoTransition
import com.bumptech.glide.request.transition.TransitionFactory
import kotlin.math.ceil

object ImageLoader : z8.a_2<J8.I0_2, PictureDrawable> {
    fun loadInto(context: Context, url: String, size: Int? = null, onBitmapReady: (Any?) -> Unit) {
        var requestBuilder = Glide.get(context).e.c(context).i().load(url)
        size?.let { requestBuilder = requestBuilder.k(size, size) }
        requestBuilder.D(BitmapLoadTarget(onBitmapReady), requestBuilder)
    }

    fun buildRequest(url: String?, requests: RequestManager): RequestBuilder<*> = when {
        // A null url fails every contains check and goes to the plain load branch.
        url?.contains(".gif") == true -> {
            // Drop anything that follows the .gif extension
            requests.`as`(y8.b_2::class.java).apply(RequestManager.l).load(url.substring(0, url.indexOf(".gif") + 4))
        }
        url?.contains(".svg") == true -> {
            // The listener switches the target view's layer type for SVG pictures.
            requests.`as`(PictureDrawable::class.java).F(SvgRequestListener()).load(url)
        }
        else -> {
            requests.load(url)
        }
    }

    @JvmOverloads
    fun load2(
        context: Context? = null,
        url: String?,
        placeholderRes: Int? = null,
        view: ImageView,
        size: Int? = null,
        placeholder: Drawable? = null,
    ) {
        // Without a context, the view's own context scopes the request.
        var requestBuilder = buildRequest(url, Glide.with(context ?: view.context))
        placeholderRes?.let {
            requestBuilder = requestBuilder.f(it)
        }
        placeholder?.let {
            requestBuilder = requestBuilder.g(placeholder)
        }
        size?.let {
            requestBuilder = requestBuilder.k(size, size)
        }
        requestBuilder.into(view)
    }

    @JvmOverloads
    fun loadCenterCrop(
        url: String?,
        view: ImageView,
        size: Int? = null,
        placeholder: Drawable? = null,
        error: Drawable? = null
    ) {
        val requests = Glide.with(view.context)
        var requestBuilder = buildRequest(url, requests)
            .t(
                k8.i_2::class.java,
                k8.k_2(u8.h_2()),
                false
            )
            .v(u8.o_2.d, u8.h_2())

        placeholder?.let { requestBuilder = requestBuilder.g(it) }
        error?.let { requestBuilder = requestBuilder.m(it) }
        size?.let { requestBuilder = requestBuilder.k(size, size) }
        requestBuilder.into(view)
    }

    @JvmOverloads
    fun loadOptional(
        url: String?,
        placeholderRes: Int? = null,
        view: ImageView,
        size: Int? = null,
        placeholder: Drawable? = null,
    ) {
        val requests = Glide.with(view.context)
        var requestBuilder1 = buildRequest(url, requests)
            .v(u8.o_2.c, u8.j_2())
            .t(
                k8.i_2::class.java,
                k8.k_2(u8.j_2()),
                false
            )
        placeholderRes?.let { requestBuilder1 = requestBuilder1.f(it) }
        placeholder?.let { requestBuilder1 = requestBuilder1.g(it) }
        size?.let { requestBuilder1 = requestBuilder1.k(it, it) }
        requestBuilder1.into(view)
    }

    fun loadRemoteViews(
        context: Context,
        url: String,
        size: Int,
        imageViewId: Int,
        userId: Int,
        remoteViews: RemoteViews
    ) {
        val requestBuilder = Glide.get(context).e.c(context).i().load(url)
        val request = requestBuilder.k(size, size)
        request.D(
            E8.a_2(context, imageViewId, remoteViews, userId),
            request
        )
    }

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
        // A null url makes the placeholder resource the model itself, so the resource loads as the
        // image.
        val request = requestBuilder.`as`(Drawable::class.java).load(url ?: placeholderRes)

        var requestBuilder2 = request.s(true)

        requestBuilder2 = if (centerCrop) {
            requestBuilder2.v(u8.o_2.c, u8.j_2())
        } else {
            requestBuilder2.o(u8.o_2.c, u8.i_2(), true)
        }

        errorDrawable?.let { requestBuilder2 = requestBuilder2.g(it) }
        // When animate is true, the factory always returns NoTransition.
        if (animate) {
            val transitionOptions = GenericTransitionOptions<Drawable>()
            transitionOptions.a = TransitionFactory<Drawable> { _, _ -> NoTransition.get() }
            requestBuilder2 = requestBuilder2.transition(transitionOptions)
        }
        requestBuilder2.into(view)
    }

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
            requestBuilder = requestBuilder.l(it).f(placeholderRes).f(it)
        }
        // Rounding applies only for a positive angle, and center crop runs with it.
        if (angle > 0) {
            val CenterCropTransform = u8.h_2()
            requestBuilder = requestBuilder.w(CenterCropTransform, u8.B_2(angle))
        }
        size?.let {
            requestBuilder = requestBuilder.k(size, size)
        }
        requestBuilder.into(view)
    }

    // Renders at 96 dpi; a missing dimension comes from the viewBox, else 512x512
    override fun c(toTranscode: n8.C_2<J8.I0_2>, options: l8.k_2): n8.C_2<PictureDrawable> {
        val svg = toTranscode.get()
        val root = svg.a
        val viewBox = root.o
        val width = root.r
        val height = root.s
        // Both dimensions must be absolute units to be used as they are.
        val picture: Picture = if (width != null && width.b != J8.F0_2.percent && height != null
            && height.b != J8.F0_2.percent
        ) {
            svg.d(
                ceil(
                    svg.a.r.a(96f).toDouble()
                ).toInt(),
                ceil(
                    svg.a.s.a(96f)
                        .toDouble()
                ).toInt()
            )
        } else {
            // The viewBox ratio derives the missing side from the known one, which keeps the SVG's
            // aspect ratio.
            if (width != null && viewBox != null) {
                val w = width.a(96f)
                svg.d(
                    ceil(w.toDouble()).toInt(),
                    ceil((viewBox.e * w / viewBox.d).toDouble()).toInt()
                )
            } else if (height != null && viewBox != null) {
                val h = height.a(96f)
                svg.d(
                    ceil((viewBox.d * h / viewBox.e).toDouble()).toInt(),
                    ceil(h.toDouble()).toInt()
                )
            } else {
                // With neither a usable dimension nor a viewBox, a fixed 512x512 canvas is used.
                svg.d(512, 512)
            }
        }
        return t8.c_2(android.graphics.drawable.PictureDrawable(picture))
    }
}
