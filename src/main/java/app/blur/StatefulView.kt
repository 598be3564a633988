package app.blur

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

/**
 * A view that shows a blurred copy (stories ViewFactory, BlurController)
 * of the nearest RelativeLayout above it. blurState 0 leaves it clear; any other value attaches a
 * BlurController that re-renders the blur before each frame while the view is shown.
 */
class StatefulView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private var controller: BlurController? = null

    var blurState: Int = 0
        set(value) {
            field = value
            updateController()
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateController()
    }

    override fun onDetachedFromWindow() {
        controller?.updateListener(false)
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        controller?.initBitmap(w, h)
    }

    private fun updateController() {
        val root = findRoot()
        if (blurState == 0 || root == null) {
            controller?.updateListener(false)
            return
        }
        val blur = controller ?: BlurController(this, root, SAMPLE_SIZE).also { controller = it }
        blur.updateListener(isShown)
    }

    private fun findRoot(): RelativeLayout? {
        var parent = parent
        while (parent != null) {
            if (parent is RelativeLayout) return parent
            parent = parent.parent
        }
        return null
    }

    private companion object {
        const val SAMPLE_SIZE = 8
    }
}
