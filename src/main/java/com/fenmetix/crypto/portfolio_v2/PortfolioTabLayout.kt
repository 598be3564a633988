/*
 * Stretches the tabs of a Material TabLayout before measuring, so that together they span at least
 * the display width.
 */
package com.fenmetix.crypto.portfolio_v2

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout

class PortfolioTabLayout(context: Context, attrs: AttributeSet) : TabLayout(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            // Treats the first child as the strip that holds the tab views; a failed cast or
            // lookup is caught and only skips the widening.
            val slidingTabStrip = getChildAt(0) as ViewGroup
            val tabCount = slidingTabStrip.childCount
            if (tabCount != 0) {
                // Each tab gets at least an equal share of the screen width
                val widthPixels: Int = context.resources.displayMetrics.widthPixels
                // Integer division: 1080 px over 4 tabs gives 270 px each, and any remainder is
                // dropped.
                val minTabWidth = widthPixels / tabCount
                for (index in 0 until tabCount) {
                    slidingTabStrip.getChildAt(index).minimumWidth = minTabWidth
                }
            }
        } catch (e: Exception) {
        }
        // Runs after the minimum widths are set, so this measure pass already uses them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
