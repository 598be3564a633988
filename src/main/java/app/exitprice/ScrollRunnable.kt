/*
 * Applies a posted scroll change to obj: types 0 and 1 smooth-scroll a WheelView and set its
 * currentIndex, and any other type updates a ScrollState. Example: scrollPosition 300, firstVarInt
 * 40 and itemHeight 50 scroll to y 310 for type 0 and 260 for type 1; with secondVarInt 2 and
 * extraItems 1, the index becomes 4 or 3.
 */
package app.exitprice

import app.scroll.ScrollState
import com.fenmetix.crypto.usergoal.custom_view.WheelView

/**
 * Runs one of several posted scroll updates, chosen by [type], on [obj].
 */
class ScrollRunnable(
    @JvmField val firstVarInt: Int,
    @JvmField val secondVarInt: Int,
    @JvmField val type: Int,
    @JvmField val obj: Any?
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val wh = obj as WheelView
                wh.smoothScrollTo(
                    0,
                    wh.scrollPosition - firstVarInt + wh.itemHeight
                )
                wh.currentIndex = secondVarInt + wh.extraItems + 1
            }
            1 -> {
                val wh = obj as WheelView
                wh.smoothScrollTo(
                    0,
                    wh.scrollPosition - firstVarInt
                )
                wh.currentIndex = secondVarInt + wh.extraItems
            }
            else -> {
                (obj as ScrollState).apply {
                    // Both comparisons run before either write, so notifyScrollChanged fires once
                    // if position, offset or both differ, and not at all if neither does.
                    val isPositionChanged = position != firstVarInt
                    val isOffsetChanged = offset != secondVarInt
                    if (isPositionChanged) {
                        position = firstVarInt
                    }
                    if (isOffsetChanged) {
                        offset = secondVarInt
                    }
                    if (isPositionChanged || isOffsetChanged) {
                        notifyScrollChanged()
                    }
                }
            }
        }
    }
}
