/*
 * Shows a highlighted candle's x label and open/close prices in a separate layout, which stays
 * hidden until the first highlight. refreshContent must run before draw: it shows the layout,
 * fills the texts and stores open and close, which draw then reads to place the labels around the
 * touch point.
 */
package app.chart5

import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import app.analytics.hideView
import app.analytics.makeViewInvisible
import app.analytics.setMargins
import app.analytics.showView
import chart.components.ChartMarker
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.Entry

class CandleMarkerView(
    private val valuesLayout: View,
    private val xLabel: TextView,
    private val bottomLabel: TextView,
    private val topLabel: TextView,
    private val xFormatter: ValueFormatter,
    private val yFormatter: ValueFormatter
) : ChartMarker {

    private var openValue: Float = 0f
    private var closeValue: Float = 0f

    init {
        valuesLayout.hideView()
    }

    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        // Despite its name, height holds the values layout's width, which is the right edge the x
        // label must stay inside.
        val (width, height) = xLabel.width to valuesLayout.width
        // E.g. label width 100, layout 500, posX 460: 460 + 50 = 510 > 500, so x is 400 rather
        // than the centered 410.
        val xPosition = if ((posX + width / 2f) > height) {
            height - width
        } else {
            posX.toInt() - width / 2
        }
        // Equal prices show one label centered on posY; otherwise the top label sits MARKER_OFFSET
        // plus its own height above posY and the bottom label MARKER_OFFSET below.
        val marginTop = ((if (openValue == closeValue) {
            posY - topLabel.height / 2
        } else {
            posY - MARKER_OFFSET - topLabel.height
        })).toInt()
        xLabel.setMargins(xPosition)
        topLabel.setMargins(top = marginTop)
        bottomLabel.setMargins(top = posY.toInt() + MARKER_OFFSET)
    }

    override fun refreshContent(entry: Entry, highlight: Highlight) {
        valuesLayout.showView()

        xLabel.text = xFormatter.getFormattedValue(entry.x)
        // Any entry that is not a CandleEntry throws ClassCastException here.
        entry as CandleEntry
        openValue = entry.open
        closeValue = entry.close

        // The top label always gets the higher price; with equal prices the bottom label is made
        // invisible.
        if (openValue == closeValue) {
            bottomLabel.makeViewInvisible()
            topLabel.text = yFormatter.getFormattedValue(openValue)
        } else if (openValue > closeValue) {
            bottomLabel.showView()
            topLabel.text = yFormatter.getFormattedValue(openValue)
            bottomLabel.text = yFormatter.getFormattedValue(closeValue)
        } else {
            bottomLabel.showView()
            topLabel.text = yFormatter.getFormattedValue(closeValue)
            bottomLabel.text = yFormatter.getFormattedValue(openValue)
        }
    }

    companion object {
        private const val MARKER_OFFSET = 20
    }

}
