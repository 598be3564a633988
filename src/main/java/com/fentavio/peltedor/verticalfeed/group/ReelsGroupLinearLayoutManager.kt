/*
 * Linear layout manager, built without a context, that asks RecyclerView to lay out one screen
 * height of extra space before and after the visible area.
 */
package com.fentavio.peltedor.verticalfeed.group

import app.peltedor.ui3.DimenConverter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class ReelsGroupLinearLayoutManager(orientation: Int) : LinearLayoutManager(null, orientation, false) {

    /**
     * Index 0 is the extra space at the start and index 1 at the end; on a 2000 px tall screen,
     * 2000 px are laid out on each side.
     */
    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        extraLayoutSpace[0] = DimenConverter.screenRectPx.height()
        extraLayoutSpace[1] = DimenConverter.screenRectPx.height()
    }
}
