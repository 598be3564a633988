package app.image

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import java.net.URL
import java.util.concurrent.Executors

/**
 * TEMP (core's app/image/ImageLoader.kt is pending: Glide with R8 names): loads an image URL into
 * a view off the main thread, showing the placeholder until the bitmap arrives.
 */
object ImageLoader {
    private val executor = Executors.newFixedThreadPool(2)
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    @JvmOverloads
    fun loadOptional(url: String?, placeholderRes: Int? = null, view: ImageView, size: Int? = null, placeholder: Drawable? = null) {
        placeholderRes?.let { view.setImageResource(it) }
        placeholder?.let { view.setImageDrawable(it) }
        if (url.isNullOrEmpty()) return
        view.tag = url
        executor.execute {
            val bitmap = try {
                URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null
            } ?: return@execute
            main.post { if (view.tag == url) view.setImageBitmap(bitmap) }
        }
    }

    @JvmStatic
    fun loadWithContext(context: Context, url: String?, placeholderRes: Int?, view: ImageView, size: Int?, placeholder: Drawable?) =
        loadOptional(url, placeholderRes, view, size, placeholder)
}
