package com.walletconnect

import com.simform.refresh.SSPullToRefreshLayout

object ViewUtils {
    @JvmStatic
    fun setRefreshListener(layout: SSPullToRefreshLayout, listener: SSPullToRefreshLayout.OnRefreshListener) {
        layout.setOnRefreshListener(listener)
    }
}
