/*
 * Draws a vertical dashed line down the view's left edge, from the top to its measured height,
 * with a paint built from strokeWidth and strokeColor.
 */
package app.stories.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View

internal class DashedLineView(context: Context) : View(context) {
    val path: Path = Path().apply {

    }
    /**
     * Resolved on the first draw, so strokeWidth and strokeColor must be set before then; later
     * changes do not reach the cached paint.
     */
    val paint: Lazy<Any> = lazy(
        ChartPaintProvider(this, 1)
    )
    val lazyStrokeWidth: Lazy<Any> = lazy(
        ChartPaintProvider(this, 0)
    )
    var strokeWidth: Float = 0.0f // ktlint-disable property-naming
    var strokeColor: Int = Color.BLACK // ktlint-disable property-naming

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        path.moveTo(0f, 0f)
        path.lineTo(0f, measuredHeight.toFloat())
        canvas.drawPath(path, paint.value as Paint)
    }
}
