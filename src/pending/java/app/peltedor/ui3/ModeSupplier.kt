/*
 * Returns one measurement from previousStateContext, chosen by state. State 0 gives a Point of
 * width and height truncated to Int. States 1 and 3 and any unlisted state give width-to-height
 * ratios, each from a different pair of sources. States 2 and 4 scale a display dimension by a
 * layout percentage.
 */
package app.peltedor.ui3

import android.graphics.Point

class ModeSupplier(
    val previousStateContext: HeaderBinding,
    val state: Int
) : Function0<Any> {

    override fun invoke(): Any {
        if (state == 0) {
            val context = previousStateContext
            return Point(context.width().toInt(), context.height().toInt())
        }
        if (state == 1) {
            val context = previousStateContext
            return context.sourceWidth() / context.sourceHeight()
        }
        if (state == 2) {
            val ceil = ChartBinding.displayBounds().height().toFloat()
            val fitXMax = previousStateContext.layout.verticalPercent
            // For example, verticalPercent 25 on a display 2000 high gives 500.0.
            return fitXMax / 100.0f * ceil
        }
        if (state == 3) {
            val eVar = previousStateContext
            return (eVar.scaledWidth.value as Number).toFloat() / (eVar.scaledHeight.value as Number).toFloat()
        }
        if (state == 4) {
            val targetHeight = ChartBinding.displayBounds().width().toFloat()
            val fitYMax = previousStateContext.layout.horizontalPercent
            return fitYMax / 100.0f * targetHeight
        }
        val widthBx = previousStateContext
        val operationMethod = widthBx.width() / widthBx.height()
        return operationMethod
    }
}
