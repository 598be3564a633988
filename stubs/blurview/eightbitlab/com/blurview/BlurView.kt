/*
 * Stand-in for BlurView of Dimezis' BlurView library (served only by JitPack, not Maven Central):
 * the members this app calls. Once set up with a root view, it draws the part of the root behind
 * it, scaled down and back up (which blurs it by the radius), under its own children.
 */
package eightbitlab.com.blurview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

open class BlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private var root: ViewGroup? = null
    private var radius = 16f
    private var drawing = false
    private var blurEnabled = true
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    init {
        setWillNotDraw(false)
    }

    fun setupWith(rootView: ViewGroup): BlurView {
        root = rootView
        invalidate()
        return this
    }

    /** Turns the blur off (or back on): the view then draws only its children. */
    fun setBlurEnabled(enabled: Boolean): BlurView {
        blurEnabled = enabled
        if (!enabled && android.os.Build.VERSION.SDK_INT >= 31) setRenderEffect(null)
        invalidate()
        return this
    }

    fun setBlurRadius(radius: Float): BlurView {
        this.radius = radius
        invalidate()
        return this
    }

    override fun draw(canvas: Canvas) {
        val root = root
        if (drawing || !blurEnabled || root == null || width == 0 || height == 0) {
            if (!drawing) super.draw(canvas)
            return
        }
        val scale = 1f / radius.coerceAtLeast(1f)
        val w = (width * scale).toInt().coerceAtLeast(1)
        val h = (height * scale).toInt().coerceAtLeast(1)
        val small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val rootAt = IntArray(2).also { root.getLocationInWindow(it) }
        val selfAt = IntArray(2).also { getLocationInWindow(it) }
        Canvas(small).apply {
            scale(scale, scale)
            translate((rootAt[0] - selfAt[0]).toFloat(), (rootAt[1] - selfAt[1]).toFloat())
            drawing = true
            try { root.draw(this) } finally { drawing = false }
        }
        canvas.drawBitmap(small, null, Rect(0, 0, width, height), paint)
        small.recycle()
        super.draw(canvas)
    }
}
