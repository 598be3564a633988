package com.walletconnect

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.widgets.ShadowContainer

/**
 * View binding of res/layout/view_gas_price.xml: one gas price option's box, selector,
 * amount, fiat price, time and title.
 */
class ViewGasPriceBinding(
    private val rootView: View,
    @JvmField val containerGasPrice: ShadowContainer,
    @JvmField val layoutGasPriceSelector: LinearLayoutCompat,
    @JvmField val tvGasPriceAmount: AppCompatTextView,
    @JvmField val tvGasPriceCurrency: AppCompatTextView,
    @JvmField val tvGasPriceTime: AppCompatTextView,
    @JvmField val tvGasPriceTitle: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
