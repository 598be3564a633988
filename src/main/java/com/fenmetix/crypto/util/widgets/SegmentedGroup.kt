package com.fenmetix.crypto.util.widgets

import android.content.Context
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import android.widget.RadioGroup
import app.alerts.volume.RadioCheckedListener

/**
 * The segmented my portfolios / watchlist switch: a horizontal group of radio buttons, one checked at a
 * time. Its own check changes run through RadioCheckedListener kind 7, which plays the buttons' [drawables]
 * (none are made here) and passes the change on to the listener the screen set, [checkedChangeListener].
 */
class SegmentedGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RadioGroup(context, attrs) {

    /** The buttons' background transitions by button id; null while the group draws none. */
    @JvmField
    var drawables: Map<Int, TransitionDrawable>? = null

    /** The id of the button checked last, -1 before any. */
    @JvmField
    var checkedIndex: Int = -1

    /** The screen's listener; RadioCheckedListener kind 7 calls it after the group's own update. */
    @JvmField
    var checkedChangeListener: OnCheckedChangeListener? = null

    init {
        orientation = HORIZONTAL
        super.setOnCheckedChangeListener(RadioCheckedListener(this, 7))
    }

    override fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        checkedChangeListener = listener
    }
}
