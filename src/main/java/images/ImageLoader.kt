package images

import android.widget.ImageView

/** Remote images (exchange and coin icons) loaded into views, through the app's Glide loader. */
object ImageLoader {
    @JvmStatic
    fun load(url: String?, view: ImageView) = app.image.ImageLoader.load2(url = url, view = view)

    /** A remote image with [placeholder] shown until it arrives (and when it fails). */
    @JvmStatic
    fun load(url: String?, placeholder: android.graphics.drawable.Drawable?, view: ImageView) =
        app.image.ImageLoader.load2(url = url, view = view, placeholder = placeholder)
}
