package com.fenmetix.crypto.portfolio_v2.util

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.AppBarLayout

/**
 * The portfolio header's app bar behaviour, whose dragging the page turns off while a refresh runs.
 */
class CustomAppBarLayoutBehavior(context: Context, attrs: AttributeSet?) : AppBarLayout.Behavior(context, attrs) {
    var isDragEnabled = true

    init {
        setDragCallback(object : DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout) = isDragEnabled
        })
    }
}
