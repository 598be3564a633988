package com.walletconnect

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.widgets.ShadowContainer

/**
 * View binding of res/layout/view_gas_price.xml (R8-repackaged app class): one gas price option's box, selector,
 * amount, fiat price, time and title.
 */
class jy4(
    private val rootView: View,
    @JvmField val e: ShadowContainer,
    @JvmField val b: LinearLayoutCompat,
    @JvmField val c: AppCompatTextView,
    @JvmField val f: AppCompatTextView,
    @JvmField val g: AppCompatTextView,
    @JvmField val V: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
