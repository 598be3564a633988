/*
 * Holds typed references to the add-transaction layout's views for AddTransactionActivity, each
 * found once by id when the binding is constructed. Several properties are getters that return
 * another property's view, so both names always reach the same widget. inflate builds the layout
 * with no parent, and the activity sets the returned root as its content view.
 */
package com.fenmetix.crypto.holdings.transactions

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.EndTextEditText
import com.fenmetix.crypto.widgets.ShadowContainer
import com.google.android.material.tabs.TabLayout

/**
 * Binding of activity_holdings_add_transaction (holdings' AddTransactionActivity). The handlers name some views twice:
 * inputField/amountInput (the quantity), totalInput/inputPrice (the price per coin, which the submit sends as the
 * price and the price observers fill), buttonSave/primaryButton (Save), buttonBuy/secondaryButton (the Buy tab).
 * priceInput is the total (advanced mode's amount invested); submitButton is the Transfer tab, whose selection turns
 * the form into a transfer.
 */
class AddTransactionBinding(private val rootView: View) : ViewBinding {
    /**
     * Wraps only the banner's layout. The activity hides the banner through headerBinding.layout
     * when the banner preference is false.
     */
    class Header(val layout: ConstraintLayout)

    val headerBinding = Header(rootView.findViewById(R.id.add_tx_banner))
    val bannerClose: View = rootView.findViewById(R.id.add_tx_banner_close)
    val modeTabs: TabLayout = rootView.findViewById(R.id.add_tx_mode_tabs)
    val buttonBuy: TextView = rootView.findViewById(R.id.add_tx_buy)
    val secondaryButton: TextView get() = buttonBuy
    val sellButton: TextView = rootView.findViewById(R.id.add_tx_sell)
    val submitButton: TextView = rootView.findViewById(R.id.add_tx_transfer)
    val coinView: TextView = rootView.findViewById(R.id.add_tx_coin)
    val portfolioView: TextView = rootView.findViewById(R.id.add_tx_portfolio)
    val captionView: TextView = rootView.findViewById(R.id.add_tx_caption)
    val labelExchange: TextView = rootView.findViewById(R.id.add_tx_label_exchange)
    val labelPair: TextView = rootView.findViewById(R.id.add_tx_label_pair)
    val currencyInput: TextView = rootView.findViewById(R.id.add_tx_currency)
    val tabTitleView: TextView = rootView.findViewById(R.id.add_tx_tab_title)
    val tabSubtitleView: TextView = rootView.findViewById(R.id.add_tx_tab_subtitle)
    val amountInput: EndTextEditText = rootView.findViewById(R.id.add_tx_amount)
    val inputField: EndTextEditText get() = amountInput
    val totalInput: EndTextEditText = rootView.findViewById(R.id.add_tx_price)
    val inputPrice: EndTextEditText get() = totalInput
    val labelTotal: TextView = rootView.findViewById(R.id.add_tx_label_total)
    val priceInput: EndTextEditText = rootView.findViewById(R.id.add_tx_total)
    val labelFee: TextView = rootView.findViewById(R.id.add_tx_label_fee)
    val feeAmountInput: EditText = rootView.findViewById(R.id.add_tx_fee_amount)
    /**
     * quantityInput and feeInput are bound to add_tx_coin_name and add_tx_coin_symbol; the
     * activity shows both in ICO mode.
     */
    val quantityInput: EditText = rootView.findViewById(R.id.add_tx_coin_name)
    val feeInput: EditText = rootView.findViewById(R.id.add_tx_coin_symbol)
    val inputTransferFrom: TextView = rootView.findViewById(R.id.add_tx_transfer_from)
    val inputTransferTo: TextView = rootView.findViewById(R.id.add_tx_transfer_to)
    /**
     * searchInput and changeView return the transfer-from and transfer-to views.
     */
    val searchInput: TextView get() = inputTransferFrom
    val changeView: TextView get() = inputTransferTo
    /**
     * priceView and supplyView are bound to the from-exchange and to-exchange ids.
     */
    val priceView: TextView = rootView.findViewById(R.id.add_tx_from_exchange)
    val supplyView: TextView = rootView.findViewById(R.id.add_tx_to_exchange)
    val dateView: TextView = rootView.findViewById(R.id.add_tx_date)
    val toggleSwitch: SwitchCompat = rootView.findViewById(R.id.add_tx_deduct)
    val notesInput: EditText = rootView.findViewById(R.id.add_tx_notes)
    val shadowContainer: ShadowContainer = rootView.findViewById(R.id.add_tx_save_shadow)
    val buttonSave: Button = rootView.findViewById(R.id.add_tx_save)
    val primaryButton: Button get() = buttonSave
    /**
     * actionSave returns shadowContainer, not buttonSave, so it is a different view from
     * primaryButton.
     */
    val actionSave: View get() = shadowContainer

    /**
     * Always the view given to the constructor.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AddTransactionBinding =
            AddTransactionBinding(inflater.inflate(R.layout.activity_holdings_add_transaction, null, false))
    }
}
