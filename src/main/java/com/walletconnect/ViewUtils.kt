package com.walletconnect

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.simform.refresh.SSPullToRefreshLayout

object ViewUtils {
    @JvmStatic
    fun setRefreshListener(layout: SSPullToRefreshLayout, listener: SSPullToRefreshLayout.OnRefreshListener) {
        layout.setOnRefreshListener(listener)
    }

    /** The blur behind a view; the build has no blur library, so the view keeps its own background. */
    @JvmStatic
    fun blurSetup(view: View, radius: Float, overlayColor: Int?) {
    }

    @JvmStatic
    fun dp(fragment: Fragment, value: Int): Int = (value * fragment.resources.displayMetrics.density).toInt()

    @JvmStatic
    fun onClick(view: View, listener: View.OnClickListener) = view.setOnClickListener(listener)

    /** Takes the view out of its parent, if it has one. */
    @JvmStatic
    fun remove(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
