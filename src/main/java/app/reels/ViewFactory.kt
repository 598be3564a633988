/*
 * Builds, for an integer kind, one freshly configured Android view, or for kind 13 a Boolean and
 * for kind 12 an HttpClientHolder. Kinds 1 to 21 have their own setups, kind 2 throws, and any
 * other value gets a default grey text view. ViewFactory implements Function0, so an instance can
 * stand wherever a () -> T supplier is expected. Each call runs the when again and builds a new
 * result.
 */
package app.reels

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.badge.PlaceholderView
import app.network.HttpClientHolder

/**
 * kind picks the branch in invoke. T must match that branch's result type, because nothing here
 * checks it.
 */
class ViewFactory<T>(
    private val context: Context,
    private val kind: Int
) : Function0<T> {
    /**
     * T is erased, so the cast does not check anything here. A wrong T fails with
     * ClassCastException at the caller, where the result is first used as T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        // With MATRIX, the image is drawn through the view's image matrix, so the caller has to
        // set that matrix. Kinds 6, 9 and 10 are built the same way.
        1 -> AppCompatImageView(context).apply { scaleType = ImageView.ScaleType.MATRIX } as T
        3 -> FrameLayout(context) as T
        4 -> AppCompatImageView(context) as T
        6 -> AppCompatImageView(context).apply { scaleType = ImageView.ScaleType.MATRIX } as T
        7 -> FrameLayout(context) as T
        8 -> AppCompatImageView(context) as T
        9 -> AppCompatImageView(context).apply { scaleType = ImageView.ScaleType.MATRIX } as T
        10 -> AppCompatImageView(context).apply { scaleType = ImageView.ScaleType.MATRIX } as T
        // Whether the hosting activity's window has a display cutout
        13 -> (
            if (Build.VERSION.SDK_INT >= 28) {
                (context as? Activity)?.window?.decorView?.rootWindowInsets?.displayCutout != null
            } else {
                // displayCutout exists only from API 28 on. On newer APIs the result is also false
                // when context is not an Activity or when rootWindowInsets is null, as it is
                // before the view is attached.
                false
            }
            ) as T
        14 -> View(context) as T
        // generateViewId returns an id that cannot clash with resource ids, so layout rules or
        // saved state can refer to this view.
        15 -> FrameLayout(context).apply { id = View.generateViewId() } as T
        16 -> ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP } as T
        17 -> LinearLayout(context).apply {
            id = View.generateViewId()
            gravity = Gravity.CENTER
            orientation = LinearLayout.HORIZONTAL
        } as T
        18 -> AppCompatTextView(context).apply {
            id = View.generateViewId()
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            includeFontPadding = false
            setLineSpacing(0f, 0f)
            // The or keeps the existing paint flags and only adds strike-through.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            setTextColor(Color.parseColor("#757575"))
            // Turning on single-line mode also turns on horizontal scrolling, so this call must
            // come after isSingleLine to switch it back off.
            setHorizontallyScrolling(false)
        } as T
        19 -> LinearLayout(context).apply {
            id = View.generateViewId()
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_VERTICAL
        } as T
        20 -> AppCompatTextView(context).apply {
            id = View.generateViewId()
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            includeFontPadding = false
            setTextColor(Color.parseColor("#212121"))
            setHorizontallyScrolling(false)
        } as T
        21 -> AppCompatTextView(context).apply {
            id = View.generateViewId()
            ellipsize = TextUtils.TruncateAt.END
            isSingleLine = true
            includeFontPadding = false
            setHorizontallyScrolling(false)
            setTextColor(Color.parseColor("#212121"))
            textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        } as T
        // (Kinds whose classes are not in the build wait in ViewFactory.2.kt.)
        0 -> PlaceholderView(context).apply { visibility = View.GONE } as T
        // Kinds 0, 5 and 11 give a PlaceholderView set to GONE, so it takes no layout space until
        // a caller shows it.
        5 -> PlaceholderView(context).apply { visibility = View.GONE } as T
        11 -> PlaceholderView(context).apply { visibility = View.GONE } as T
        // Built with the player's user agent string
        12 -> (
            "Peltedor/4.12.1 (Linux;Android ${Build.VERSION.RELEASE}) Player/2.18.1"
                .let { HttpClientHolder(context, it) }
            ) as T
        // Callers must never pass kind 2.
        2 -> throw IllegalArgumentException("ViewFactory kind $kind waits in ViewFactory.2.kt")
        else -> AppCompatTextView(context).apply {
            // Every kind not listed above, including negative values and values above 21, gets the
            // same text view as kind 21 but in a lighter grey.
            id = View.generateViewId()
            ellipsize = TextUtils.TruncateAt.END
            isSingleLine = true
            includeFontPadding = false
            setTextColor(Color.parseColor("#616161"))
            setHorizontallyScrolling(false)
            textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        } as T
    }

    /**
     * Each call to createCache creates a new factory and a new HttpClientHolder, so callers that
     * need a shared instance must keep the one they get.
     */
    companion object {
        /** The video player's HTTP client, kind 12 (PlaceholderView reads its video through the result's client). */
        fun createCache(context: Context): HttpClientHolder = ViewFactory<HttpClientHolder>(context, 12)()
    }
}
