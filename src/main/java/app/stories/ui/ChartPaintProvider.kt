/*
 * Supplies the two lazy values of DashedLineView. Kind 0 gives the dash length, four times the
 * stroke width, and any other kind builds the dashed stroke paint from that length.
 */
package app.stories.ui

import android.graphics.DashPathEffect
import android.graphics.Paint

internal class ChartPaintProvider(
    private val owner: DashedLineView,
    private val kind: Int
) : Function0<Any> {
    override fun invoke(): Any {
        val lineView = owner
        when (kind) {
            0 -> {
                return lineView.strokeWidth * 4
            }

            else -> {
                return Paint().apply {
                    style = Paint.Style.STROKE
                    strokeWidth = lineView.strokeWidth
                    color = lineView.strokeColor
                    // The gap is 0.8 times the dash, so a stroke width of 2 gives dashes of 8 and
                    // gaps of 6.4.
                    pathEffect =
                        DashPathEffect(floatArrayOf((lineView.lazyStrokeWidth.value as Number).toFloat(), (lineView.lazyStrokeWidth.value as Number).toFloat() * 0.8f), 0f)
                }
            }
        }
    }
}
