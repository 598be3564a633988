/*
 * Inflates the DeFi transaction sheet and requires each of its seven views. A local helper finds
 * every id and throws at once, naming the resource, if one is absent, so callers never get a
 * half-filled binding.
 */
package com.fenmetix.crypto.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.custom_view.GasPriceView

/**
 * View binding of res/layout/fragment_dialog_transaction_message.xml (the DeFi transaction sheet,
 * DefiTransactionMessageDialogFragment): the views the fragment binds, the three gas levels, the close and confirm
 * buttons and the total in the coin and in the user's currency.
 */
class FragmentDialogTransactionMessageBinding(
    val rootView: LinearLayout,
    @JvmField val gasPriceStandard: GasPriceView,
    @JvmField val gasPriceFast: GasPriceView,
    @JvmField val gasPriceInstant: GasPriceView,
    @JvmField val btnTransactionClose: AppCompatButton,
    @JvmField val btnTransactionConfirm: AppCompatButton,
    @JvmField val tvTransactionTotal: AppCompatTextView,
    @JvmField val tvTransactionTotalFiat: AppCompatTextView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentDialogTransactionMessageBinding {
            val view = inflater.inflate(R.layout.fragment_dialog_transaction_message, null, false)
            // The helper is generic in T so one function serves the gas views, buttons and texts.
            // The result type is taken from the constructor parameter each call fills.
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Arguments run standard, fast, instant, then close, confirm, total and total in fiat.
            // The cast requires the layout's root to be a LinearLayout.
            return FragmentDialogTransactionMessageBinding(
                view as LinearLayout, find(R.id.gasPriceStandard), find(R.id.gasPriceFast), find(R.id.gasPriceInstant),
                find(R.id.btnTransactionClose), find(R.id.btnTransactionConfirm), find(R.id.tvTransactionTotal),
                find(R.id.tvTransactionTotalFiat),
            )
        }
    }
}
