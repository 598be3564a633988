package com.fenmetix.crypto.usergoal.custom_view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import app.tasks3.ActionTask
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/**
 * The goal picker, a vertical list of labels with [extraItems] blank rows above and below so the first and last can
 * sit in the middle. The selected label is the middle one, shown bold; a tap on a label selects it and scrolls it
 * there. [currentIndex] counts rows including the blank ones; [getSelectedIndex] is the item's position. A fling
 * settles on the nearest row: once the scroll stops (polled every [scrollDelay] ms by ActionTask kind 13) an
 * app.exitprice.ScrollRunnable scrolls the rest of the way and selects that row.
 */
class WheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ScrollView(context, attrs) {

    private val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var items: List<String> = emptyList()
    private var selectionListener: ((Int) -> Unit)? = null

    /** Blank rows above and below the items. */
    var extraItems: Int = 1

    /** One row's height in pixels. */
    val itemHeight: Int = (40 * resources.displayMetrics.density).toInt()

    /** The selected row, counting the blank rows above the items. */
    var currentIndex: Int = extraItems
        set(value) {
            field = value
            refreshRows()
        }

    /** How far the list is scrolled, in pixels. */
    val scrollPosition: Int get() = scrollY

    /** The selected item's position in the list given to [setItems]. */
    val getSelectedIndex: Int get() = (currentIndex - extraItems).coerceIn(0, maxOf(items.size - 1, 0))

    /** The scroll place at the last poll; unchanged between two polls means the fling has stopped. */
    var initialY: Int = 0
    val scrollDelay: Long = 50

    /**
     * Polls the scroll after a fling until it stops, then settles on the nearest row (ActionTask kind 13, which
     * posts this task again while the list moves); once settled the listener hears the row.
     */
    val scrollerTask: Runnable = Runnable {
        val settled = initialY - scrollY == 0
        ActionTask(this, 13).run()
        if (settled) post { selectionListener?.invoke(getSelectedIndex) }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_UP) {
            initialY = scrollY
            postDelayed(scrollerTask, scrollDelay)
        }
        return super.onTouchEvent(ev)
    }

    init {
        isVerticalScrollBarEnabled = false
        addView(column)
    }

    /** Shows [list] (each entry's text), keeping the selection at the first item. */
    fun setItems(list: List<*>) {
        items = list.map { it.toString() }
        column.removeAllViews()
        val rows = List(extraItems) { "" } + items + List(extraItems) { "" }
        rows.forEachIndexed { row, label ->
            column.addView(TextView(context).apply {
                text = label
                gravity = Gravity.CENTER
                if (label.isNotEmpty()) setOnClickListener { select(row - extraItems, true) }
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight))
        }
        layoutParams?.let { it.height = itemHeight * (2 * extraItems + 1); layoutParams = it }
        currentIndex = extraItems
    }

    /** Selects the item at [index] (ignored outside the list) without telling the listener. */
    fun setSelection(index: Int) = select(index, false)

    /** [listener] hears the position the user picks. */
    fun setOnSelectedListener(listener: (Int) -> Unit) {
        selectionListener = listener
    }

    private fun select(index: Int, fromUser: Boolean) {
        if (index !in items.indices) return
        currentIndex = index + extraItems
        smoothScrollTo(0, index * itemHeight)
        if (fromUser) selectionListener?.invoke(index)
    }

    private fun refreshRows() {
        for (row in 0 until column.childCount) {
            (column.getChildAt(row) as TextView).setTypeface(null, if (row == currentIndex) Typeface.BOLD else Typeface.NORMAL)
        }
    }
}
