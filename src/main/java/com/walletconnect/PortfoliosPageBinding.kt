package com.walletconnect

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * One view binding class for two layouts: the page (fragment_portfolios_v2, root first) and its header
 * (layout_portfolios_header, included as R.id.header). The fields carry the letters the page reads; the typed ones
 * (b–g, Q) hold the same kind of view in both shapes.
 */
class PortfoliosPageBinding private constructor(@JvmField val b: View) {
    lateinit var c: AppCompatImageView
    lateinit var d: ShimmerFrameLayout
    lateinit var e: View
    lateinit var f: AppCompatTextView
    lateinit var g: AppCompatTextView
    lateinit var Q: AppCompatTextView
    var R: Any? = null
    var S: Any? = null
    var T: Any? = null
    var U: Any? = null
    var V: Any? = null
    var W: Any? = null
    var X: Any? = null
    var Y: Any? = null
    var Z: Any? = null
    var a0: Any? = null
    var b0: Any? = null
    var c0: Any? = null
    var d0: Any? = null

    /** The header: sync icon c, total shimmer d, sync time f, expanded total g; the rest read with casts. */
    constructor(
        root: ConstraintLayout, chart: View, syncContainer: ConstraintLayout, shimmerGroup: View, viewsGroup: View,
        valuesGuideline: View, ivSync: AppCompatImageView, totalValueLayout: FrameLayout, headerRoot: ConstraintLayout,
        valuesLayout: ConstraintLayout, progressSync: View, rvActions: View, shimmerPercent: ShimmerFrameLayout,
        shimmerValue: ShimmerFrameLayout, shimmerTotal: ShimmerFrameLayout, tvProfitLossPercent: View,
        tvProfitLossValue: View, tvSyncTimePassed: AppCompatTextView, tvTotalValueExpanded: AppCompatTextView,
        tvChartValueDate: AppCompatTextView
    ) : this(root) {
        c = ivSync; d = shimmerTotal; e = totalValueLayout; f = tvSyncTimePassed; g = tvTotalValueExpanded
        Q = tvChartValueDate
        R = syncContainer; U = chart; V = shimmerGroup; W = viewsGroup; Y = progressSync; Z = rvActions
        a0 = shimmerPercent; b0 = shimmerValue; c0 = tvProfitLossPercent; d0 = tvProfitLossValue
        S = valuesLayout; T = valuesGuideline; X = headerRoot
    }

    /** The page: root b, add-manual button c, tab shimmer d, toolbar e, error f, collapsed total g, display name Q. */
    constructor(
        root: FrameLayout, btnAddManual: AppCompatImageView, header: PortfoliosPageBinding, ivAddPortfolios: View, ivPortfoliosBack: View,
        fingerprint: Any, tabLayoutContainer: View, appBarLayout: View, collapsingToolbar: View, selectionView: View,
        swipeRefresh: View, tabLayout: View, tabLayoutShimmer: ShimmerFrameLayout, toolbar: ConstraintLayout,
        tvError: AppCompatTextView, tvTotalValueCollapsed: AppCompatTextView, currencyActionView: View,
        tvDisplayName: AppCompatTextView, goal: Any, viewPager: View
    ) : this(root) {
        c = btnAddManual; d = tabLayoutShimmer; e = toolbar; f = tvError; g = tvTotalValueCollapsed; Q = tvDisplayName
        R = header; S = ivAddPortfolios; T = ivPortfoliosBack; U = fingerprint; V = tabLayoutContainer; W = appBarLayout
        X = collapsingToolbar; Y = selectionView; Z = swipeRefresh; a0 = tabLayout; b0 = currencyActionView; c0 = goal
        d0 = viewPager
    }
}
