/*
 * Holds the gauge list sheet's root with its action bar, tab strip and pager. There is no inflate,
 * so whoever builds it finds and passes the views, and getRoot returns the ConstraintLayout type.
 */
package com.fenmetix.crypto.databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.fenmetix.crypto.widgets.AppActionBar
import com.google.android.material.tabs.TabLayout

/**
 * The view binding of res/layout/fragment_gauge_list_details.xml, the gauge list sheet (also named
 * databinding.GaugeListDetailsBinding).
 */
class FragmentGaugeListDetailsBinding(
    val rootView: ConstraintLayout,
    val actionBar: AppActionBar,
    val tabLayout: TabLayout,
    val viewPager: ViewPager2,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
