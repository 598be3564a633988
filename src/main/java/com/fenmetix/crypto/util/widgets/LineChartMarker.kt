/*
 * Draws an MPAndroidChart highlight with a vertical line from topOffset down to chartHeight at the
 * touched x and a colored dot ringed by a larger disc in the window background color. It supplies
 * no offset and no content, so refreshContent ignores the entry. setChartHeight and setColor
 * change the line's end and the line-and-dot color for later draws.
 */
package com.fenmetix.crypto.util.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint

import com.fenmetix.crypto.util.UiUtils
import com.fenmetix.crypto.util.Utils
import com.github.mikephil.charting.components.IMarker
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF

class LineChartMarker @JvmOverloads constructor(
	context: Context, color: Int, private var radius: Float, private var chartHeight: Float,
	private var topOffset: Float = 0f
) : IMarker {
	private val paint: Paint
	private val bgPaint: Paint

	init {
		bgPaint = Paint()
		bgPaint.color = UiUtils.getColorFromTheme(context, android.R.attr.windowBackground)
		paint = Paint()
		paint.color = color
		paint.strokeWidth = Utils.dpToPx(context, 1f)
	}

	override fun getOffset(): MPPointF? {
		return null
	}

	override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF? {
		return null
	}

	override fun refreshContent(e: Entry?, highlight: com.github.mikephil.charting.highlight.Highlight?) {}

	override fun draw(canvas: Canvas?, posX: Float, posY: Float) {
		// The line sits half a stroke width left of posX; for example, a 2px stroke puts it 1px
		// left of the dot's center.
		val x: Float = posX - paint.strokeWidth.div(2)
		canvas?.drawLine(x, topOffset, x, chartHeight, paint)
		// The larger background disc is drawn first so the dot paints on top of it, leaving a
		// ring; radius 4 gives a 7.2 disc.
		canvas?.drawCircle(posX, posY, radius * 1.8f, bgPaint)
		canvas?.drawCircle(posX, posY, radius, paint)
	}

	fun setChartHeight(pHeight: Float) {
		chartHeight = pHeight
	}

	fun setColor(pColor: Int) {
		paint.color = pColor
	}
}
