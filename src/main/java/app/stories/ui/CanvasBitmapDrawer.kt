/*
 * Flattens a list of layer views onto one canvas by drawing each view's current bitmap at that
 * view's left and top margin.
 */
package app.stories.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.ViewGroup

class CanvasBitmapDrawer(
    private val kind: Int,
    private val canvas: Canvas
) : Function1<Any, Unit> {

    override fun invoke(obj: Any) {
        (obj as List<*>).forEach { view ->
            var bitmap: Bitmap? = null
            // Every kind takes this branch, and each element must be a BaseLayerView or the cast
            // throws.
            when (kind) {

                else -> {
                    bitmap = (view as BaseLayerView).currentBitmap
                }
            }

            if (bitmap != null) {
                // A view whose layout params carry no margins has its bitmap drawn at the canvas
                // origin.
                canvas.drawBitmap(
                    bitmap,
                    ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin
                        ?: 0).toFloat(),
                    ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                        ?: 0).toFloat(),
                    null
                )
            }
        }
    }
}
