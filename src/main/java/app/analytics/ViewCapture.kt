package app.analytics

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * A picture of [view] as it is drawn now (the coin share card's image), the views of [hiddenIds] in it left
 * out (the buttons over the card) and [backgroundColor] under it when given.
 */
fun captureViewBitmap(view: View, hiddenIds: Array<Int>, backgroundColor: Int?): Bitmap {
    val hidden = hiddenIds.mapNotNull { view.findViewById<View>(it) }.filter { it.visibility == View.VISIBLE }
    hidden.forEach { it.visibility = View.INVISIBLE }
    val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    backgroundColor?.let { canvas.drawColor(it) }
    view.draw(canvas)
    hidden.forEach { it.visibility = View.VISIBLE }
    return bitmap
}
