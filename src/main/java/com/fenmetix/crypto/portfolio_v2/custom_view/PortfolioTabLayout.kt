/*
 * Spreads a TabLayout's tabs evenly across the screen by setting each tab view's minimum width
 * before every measure pass, then leaving the real measuring to TabLayout.
 */
package com.fenmetix.crypto.portfolio_v2.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout

class PortfolioTabLayout(
    context: Context,
    attrs: AttributeSet?
) : TabLayout(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Any failure here, such as a first child that is not a ViewGroup, is swallowed so
        // measuring still goes ahead.
        try {
            // Give every tab an equal share of the screen width
            val slidingTabStrip = getChildAt(0) as ViewGroup
            val tabCount = slidingTabStrip.childCount
            if (tabCount != 0) {
                val dm: DisplayMetrics = context.resources.displayMetrics
                // Integer division: 1080 px and 3 tabs give 360 px each, while 7 tabs give 154 px
                // and drop the remainder.
                val tabMinimumWidth = dm.widthPixels / tabCount

                for (i in 0 until tabCount) {
                    slidingTabStrip.getChildAt(i).setMinimumWidth(tabMinimumWidth)
                }
            }
        } catch (ignored: Exception) {
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
