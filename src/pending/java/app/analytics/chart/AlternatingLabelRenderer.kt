/*
 * Sets the text colour for each chart value label before drawing it, then delegates the drawing.
 * Without a highlight, label colours follow a running counter. With a highlight, only the label at
 * the highlighted position gets the first colour.
 */
package app.analytics.chart

import android.content.Context
import android.graphics.Canvas
import app.analytics.resolveThemeColor
import ih.n_2
import ph.o_2
import qh.c_2
import qh.g_2

class AlternatingLabelRenderer(private val context: Context,
                               private val chart: mh.a_2,
                               viewPortHandler: g_2,
                               transformer: n_2,
                               state: Tf.d_2) : o_2(viewPortHandler, transformer, state) {

    var lastHighlight: lh.d_2? = null
    var labelIndex = 0

    override fun Z0(c: Canvas, valueText: String, x: Float, y: Float, positions: c_2) {
        f.color = when(val highlight = lastHighlight) {
            null -> {
                // The counter assumes one call per label, in order. With an o.size of 4, the first
                // three calls get the second colour and raise the count to 3. The fourth call
                // finds 3, gets the first colour and resets the count to 0.
                if (labelIndex == ((chart.data.i[0] as jh.l).o.size - 1)) {
                    labelIndex = 0
                    2130969294.resolveThemeColor(context, true)
                } else {
                    labelIndex++
                    2130969290.resolveThemeColor(context, true)
                }
            }
            else -> {
                // While a highlight is set, the counter is left unchanged, and only a label whose
                // x equals the highlight's c gets the first colour.
                if (highlight.c == x) {
                    2130969294.resolveThemeColor(context, true)
                } else {
                    2130969290.resolveThemeColor(context, true)
                }
            }
        }
        qh.f_2.e(c, valueText, x, y, f, positions)
    }
}
