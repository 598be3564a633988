/*
 * Keeps a downsampled, blurred copy of what root draws behind target. initBitmap sizes a bitmap
 * from target's size and sets ready. Once updateListener has registered the pre-draw listener,
 * each draw pass calls drawBlur, which renders root into that bitmap with target's area at its
 * origin and then blurs it in place.
 */
package app.blur

import android.graphics.Bitmap
import android.graphics.Paint
import android.widget.RelativeLayout
import kotlin.math.ceil

class BlurController constructor(
    val target: StatefulView,
    private val root : RelativeLayout,
    private var sampleSize: Int
) {
    private var blurCanvas: BitmapCanvas? = null
    private var blurBitmap: Bitmap? = null
    private var blurRadius = 16f
    private val blurEngine by lazy {
        BlurEngine(target.context)
    }

    private val rootLocation = IntArray(2)

    private val targetLocation = IntArray(2)

    private val preDrawListener = BlurPreDrawListener(this)

    private var enabled = true

    private var ready : Boolean = false

    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    init {
        // Before the first layout the measured size is zero, so ready stays false until initBitmap
        // is called again with a real size.
        initBitmap(target.measuredWidth, target.measuredHeight)
    }

    fun initBitmap(width: Int, height: Int) {
        blurEngine

        // the bitmap is downsampled by a factor of 8
        if (ceil(height / 8f).toInt() == 0 || ceil(width / 8f).toInt() == 0) {
            target.setWillNotDraw(true)
            return
        }

        target.setWillNotDraw(false)

        var bitmapWidth: Int = ceil(width / 8f).toInt()

        val isCorrected = bitmapWidth % 64 != 0

        // round the bitmap width up to a multiple of 64
        if (isCorrected) {
            bitmapWidth -= (bitmapWidth % 64)
            bitmapWidth += 64
        }

        // The height is divided by the same width ratio so the aspect holds: 1080 px wide gives
        // ceil(135) = 135, rounded up to 192, a ratio of 5.625, so 1920 px tall becomes
        // ceil(341.33) = 342.
        val correctedHeight: Int = ceil(height / (width.toFloat() / bitmapWidth)).toInt()

        blurEngine

        blurBitmap = Bitmap.createBitmap(bitmapWidth, correctedHeight, Bitmap.Config.ARGB_8888)
        blurCanvas = blurBitmap?.let { BitmapCanvas(it) }

        ready = true
    }

    fun updateListener(isVisible: Boolean) {
        // remove first in both cases
        root.viewTreeObserver.removeOnPreDrawListener(preDrawListener)

        // Removing before adding means this listener is never registered more than once, however
        // often true is passed.
        if (isVisible) {
            root.viewTreeObserver.addOnPreDrawListener(preDrawListener)
        }
    }

    fun drawBlur() {
        if (!enabled || !ready) {
            return
        }

        val canvas = blurCanvas ?: return

        blurBitmap?.eraseColor(0)

        // save and restore bracket the transform so translate and scale do not pile up from frame
        // to frame.
        canvas.save()

        root.getLocationOnScreen(rootLocation)
        target.getLocationOnScreen(targetLocation)

        val left: Int = targetLocation[0] - rootLocation[0]
        val top: Int = targetLocation[1] - rootLocation[1]

        // ratio between the target view and the downsampled bitmap
        val scale = target.height.toFloat() / blurBitmap!!.height
        val scale2 = target.width.toFloat() / blurBitmap!!.width

        // Translating then scaling maps root's x to (x - left) / scale2, which puts target's
        // top-left at the bitmap origin; each axis keeps its own ratio because the height was
        // rounded separately.
        val dx: Float = -left / scale2
        val dy: Float = -top / scale

        blurCanvas?.translate(dx, dy)
        blurCanvas?.scale(1f / scale2, 1f / scale)


        root.draw(canvas)

        canvas.restore()

        // blur writes into the same bitmap and returns it, so blurCanvas keeps drawing into the
        // current bitmap.
        blurBitmap = blurBitmap?.let { blurEngine.blur(it, blurRadius) }

        blurEngine
    }
}
