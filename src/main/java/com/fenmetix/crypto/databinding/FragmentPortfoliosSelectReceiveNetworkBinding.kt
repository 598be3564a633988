/*
 * Wraps a LinearLayout root and its networks RecyclerView, both supplied by the caller. @JvmField
 * exposes the list to Java as a plain field.
 */
package com.fenmetix.crypto.databinding

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Views of fragment_portfolios_select_receive_network kept by SelectReceiveNetworkInflater: the networks list.
 */
class FragmentPortfoliosSelectReceiveNetworkBinding(
    private val rootView: LinearLayout,
    @JvmField val recyclerView: RecyclerView
) : ViewBinding {
    override fun getRoot(): View = rootView
}
