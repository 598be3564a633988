/*
 * Places measured items row by row. Each row's item widths are padded with spacing, and a
 * flow-start arrangement turns those into x offsets within laneCount. Every item is then placed at
 * that x and at its row's y from offsets, so rows and offsets must line up by index.
 */
package app.dispatch3

import foundationlayout.Arrangements
import java.util.ArrayList
import measuring.MeasuringScope
import measuring.PlaceableItem
import measuring.PlacingScope

class PlaceChildrenLambda(
    rows: ArrayList<*>,
    measureScope: MeasuringScope,
    laneCount: Int,
    offsets: ArrayList<*>,
) : Function1<Any?, Unit> {

    @JvmField val rows: List<*> = rows
    @JvmField val measureScope: MeasuringScope = measureScope
    /**
     * Read once at construction, so this instance keeps the value FlowRowDefaults.spacing had at
     * that time.
     */
    @JvmField val spacing: Float = FlowRowDefaults.spacing
    @JvmField val laneCount: Int = laneCount
    @JvmField val offsets: List<*> = offsets

    override fun invoke(p1: Any?) {
        val scope = p1 as PlacingScope
        val ROWS: List<*> = rows
        val ROWS_COUNT: Int = ROWS.size

        for (i in 0 until ROWS_COUNT) {
            val currentRow: List<*> = ROWS[i] as List<*>
            val currentRowSize: Int = currentRow.size
            val currentLaneSpans: IntArray = IntArray(currentRowSize)
            for (j in 0 until currentRowSize) {
                // Every item but the last carries one spacing gap; e.g. widths 40 and 60 with 8px
                // spacing give spans 48 and 60.
                currentLaneSpans[j] = (currentRow[j] as PlaceableItem).width + (
                        if (j < currentRow.lastIndex) measureScope.roundToPx(spacing)
                        else 0
                )
            }
            val horizontalArrangement = Arrangements.flowStart
            val offsetX = IntArray(currentLaneSpans.size) { 0 }
            horizontalArrangement
                .arrange(measureScope, laneCount, currentLaneSpans, measureScope.layoutDirection, offsetX)
            for (j in currentRow.indices) {
                PlacingScope.placeAt(scope, currentRow[j] as PlaceableItem, offsetX[j], (offsets[i] as Number).toInt())
            }
        }
    }
}
