package com.fenmetix.crypto.portfolio_v2.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.RadioGroup
import android.widget.TextView
import app.text2.LinkSpan
import androidx.fragment.app.DialogFragment
import app.alerts.volume.RadioCheckedListener
import app.analytics.AppPreferences
import app.portfolio3.getProfitType
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

/**
 * The profit/loss period picker. The stored period of [selectionType] is checked; a pick is kept by
 * RadioCheckedListener, which closes the sheet; [listener] then hears whether the period changed. The
 * reference-price row shows with [showRealPrices].
 */
class ProfitLossDialogFragment(
    val selectionType: PortfolioSelectionType,
    private val showRealPrices: Boolean,
    private val listener: ((Any?) -> Any?)?,
) : DialogFragment() {

    constructor() : this(PortfolioSelectionType.MY_PORTFOLIOS, false, null)

    /** The period shown when the sheet opened (the analytics' type). */
    val profitLossType: String = AppPreferences.getProfitType(selectionType)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_profit_loss_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState != null) return dismissAllowingStateLoss()
        view.findViewById<View>(R.id.radio_profit_loss_ref_price).visibility = if (showRealPrices) View.VISIBLE else View.GONE
        val group = view.findViewById<RadioGroup>(R.id.radio_group_profit_loss)
        group.check(when (profitLossType) {
            "all" -> R.id.radio_profit_loss_all
            "ch" -> R.id.radio_profit_loss_ch
            "r" -> R.id.radio_profit_loss_ref_price
            "lt" -> R.id.radio_profit_loss_all_time
            else -> R.id.radio_profit_loss_24h
        })
        group.setOnCheckedChangeListener(RadioCheckedListener(this, 10))
        // the learn-more link (LinkSpan kind 4 opens the help article)
        val learnMore = view.findViewById<TextView>(R.id.text_profit_loss_learn_more)
        learnMore.text = SpannableString(learnMore.text).apply { setSpan(LinkSpan(this@ProfitLossDialogFragment, 4), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        learnMore.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.invoke(AppPreferences.getProfitType(selectionType) != profitLossType)
    }
}
