/*
 * Keeps a horizontal picker's center item emphasized. After every layout pass and horizontal
 * scroll, it scales, recolors and optionally fades each visible child's price label by its
 * distance from the horizontal center. It then reports the nearest child's adapter position, minus
 * three, to the listener.
 */
package com.fenmetix.crypto.home.alerts.quick_alert.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.portfolio.R
import kotlin.math.abs
import kotlin.math.min
import util.ThemeUtils

class PickerLayoutManager(
    activity: Activity,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(activity, orientation, reverseLayout) {

    /**
     * Fraction a label shrinks at the edge of the range; 0.25 gives a minimum scale of 0.75.
     */
    var sideScaleFactor = 0.25f
    var centerRangeRatio = 0.9f
    var fadeEnabled = true
    /**
     * Stays -1 until a pass runs with at least one child.
     */
    var centerPosition: Int = -1
    var centerListener: OnCenterPositionChangedListener? = null

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        updateItemScales()
    }

    override fun onScrollStateChanged(state: Int) {}

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ) = if (orientation == HORIZONTAL) {
        val delta = super.scrollHorizontallyBy(dx, recycler, state)
        updateItemScales()
        delta
    } else 0

    // Scales, tints and fades each item's label by its distance from the horizontal center
    fun updateItemScales() {
        val center = width / 2f
        val range = center * centerRangeRatio
        val count = childCount
        var closest = Float.MAX_VALUE
        for (i in 0 until count) {
            val child = getChildAt(i)
            // Every child layout must contain this TextView, or the cast throws.
            val label = child!!.findViewById<View>(R.id.label_item_quick_alert_price) as TextView
            val childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
            // Width 1000 gives center 500 and range 450; a child centered at 725 gives d 225 and
            // scale 1 - 0.25 × 0.5 = 0.875, and anything beyond 450 is clamped to 0.75.
            val d = min(range, abs(center - childCenter))
            val scale = 1 + (-1 * sideScaleFactor) * d / range
            label.scaleX = scale
            label.scaleY = scale
            // Strict comparison means that on a tie the earlier child keeps the center.
            if (abs(center - childCenter) < closest) {
                closest = abs(center - childCenter)
                centerPosition = getPosition(child)
            }
            // With defaults, scale exceeds 0.9 only when d is under 180 in the example above.
            if(scale > 0.9f){
                label.setTextColor(ThemeUtils.getColorFromAttr(label.context, androidx.appcompat.R.attr.colorAccent))
            } else {
                label.setTextColor(ThemeUtils.getColorFromAttr(label.context, R.attr.f80Color))
            }
            if (fadeEnabled) {
                label.alpha = scale
            }
        }
        // Called once per layout and scroll pass with the adapter position of the child
        // closest to the center, offset by three.
        if (count > 0) {
            centerListener?.onCenterPositionChanged(centerPosition - 3)
        }
    }

    interface OnCenterPositionChangedListener {
        fun onCenterPositionChanged(position: Int)
    }
}
