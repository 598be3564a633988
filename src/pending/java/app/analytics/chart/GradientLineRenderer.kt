package app.analytics.chart

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import com.github.mikephil.charting.data.Entry
import fh.a_2
import jh.n_2
import jh.o_2
import mh.e_2
import ph.l
import qh.g_2
import kotlin.math.abs

/**
 * Line renderer whose stroke switches from positive to negative color at the zero line, plus an
 * end dot above or below the first point.
 */
class GradientLineRenderer(private val radius: Float,
                           private val positiveColor: Int,
                           private val negativeColor: Int,
                           chart: e_2,
                           animator: a_2,
                           viewPortHandler: g_2) : l(chart, animator, viewPortHandler) {

    private val positivePaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = radius / 2
        style = Paint.Style.STROKE
        color = positiveColor

    }
    private val negativePaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = radius / 2
        style = Paint.Style.STROKE
        color = negativeColor
    }

    override fun h1(c: Canvas) {
        val lineData = i.lineData
        for (set in lineData.i as List<o_2>) {
            if (!set.J || set.o.size == 0) continue
            val transformer = (i as hh.c_2).q(set.d)
            val pos = floatArrayOf(set.f(0).x, set.f(0).y)
            transformer.s(pos)
            val paint: Paint
            val y: Float
            // A first value of exactly zero counts as negative, so the dot goes below the point.
            if (set.f(0).y > 0) {
                paint = positivePaint
                y = pos[1] - radius
            } else {
                paint = negativePaint
                y = pos[1] + radius
            }
            c.drawCircle(pos[0], y, radius, paint)
        }
    }

    override fun k1(c: Canvas, dataSet: o_2) {
        val start = (i as hh.g_2).axisLeft.A
        val end = (i as hh.g_2).axisLeft.B
        // Scale of one axis unit as a fraction of the whole range; with min -50 and max 150, this
        // is 1/200.
        val position = 1f / (abs(start) + abs(end))
        // Fraction of height from the top to zero; with the same axis, 1 - 150/200 = 0.25. The two
        // equal stops make a hard color change, not a blend.
        val zeroPosition = 1 - abs(end) * position
        val positions = floatArrayOf(0f, zeroPosition, zeroPosition, 1f)
        val colors = intArrayOf(positiveColor, positiveColor, negativeColor, negativeColor)
        d.shader = LinearGradient(0f, (b as g_2).b.top, 0f,
            (b as g_2).b.bottom, colors, positions, Shader.TileMode.CLAMP)
        super.k1(c, dataSet)

        // Entries at exactly zero would take the negative color at the seam, so runs of them are
        // drawn again in solid positive color.
        if (!dataSet.J) {
            val zeroIndices = mutableListOf<Int>()
            for (step in 0 until dataSet.o.size) {
                if (dataSet.f(step).y == 0f) {
                    zeroIndices.add(step)
                }
            }
            // Group runs of entries lying on zero, redrawn below in the positive color
            val groups = mutableListOf<List<Int>>().apply {
                if (zeroIndices.isNotEmpty()) {
                    var lastIndices = zeroIndices[0]
                    var lastPosition = 0
                    for (i in 1 until zeroIndices.size) {
                        // A run closes at a gap or at the last index; at the last index it always
                        // includes that index, so with indices 2,3,7 the runs are [2,3] and [7]. A
                        // single zero index forms no run.
                        if (zeroIndices[i] - lastIndices != 1 || i == zeroIndices.size - 1) {
                            add(zeroIndices.subList(lastPosition, if (i == zeroIndices.size - 1) {
                                i + 1
                            } else {
                                i
                            }))
                            lastIndices = zeroIndices[i]
                            lastPosition = i
                        } else {
                            lastIndices = zeroIndices[i]
                        }
                    }
                }
            }
            if (groups.isEmpty()) return

            for (group in groups) {
                val dataSetEntries = mutableListOf<Entry>()
                for (i in group) {
                    dataSetEntries.add(dataSet.f(i))
                }
                if (dataSetEntries.isEmpty()) continue

                d.shader = LinearGradient(0f, (b as g_2).b.top, 0f,
                    (b as g_2).b.bottom, intArrayOf(positiveColor, positiveColor), null, Shader.TileMode.CLAMP)
                // The overlay set copies only the run's entries and the line width; empty label,
                // linear, no extras.
                val newSet = o_2(dataSetEntries, "").apply {
                    J = false
                    j = false
                    B = true
                    n(2f)
                    m(0.05f)
                    C = n_2.LINEAR
                    u = false
                    v = false
                }
                super.k1(c, newSet)
            }
        }
    }
}
