/*
 * Shows a dialog that the user can't cancel, confirming that a deposit, withdrawal or trade has
 * started. onCreate reads the formatted amounts and portfolio id from the arguments. It also
 * requires an action type and throws if there isn't one. onViewCreated picks the title and
 * description text for that type, and the confirm button is the only way out.
 */
package com.fenmetix.crypto.defi.fragment

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.ui.binding.ActionPortfolioInitiatedBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.BaseDialogFragment
import com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType

class ActionPortfolioInitiatedDialogFragment :
    BaseDialogFragment<ActionPortfolioInitiatedBinding>(ActionPortfolioInitiatedBinding::inflate) {

    /**
     * This is always set by the end of onCreate, because onCreate throws otherwise, so
     * onViewCreated can read it without a check.
     */
    private lateinit var actionType: SyviNixType

    private var amountFromFormatted: String? = null
    private var amountToFormatted: String? = null
    /**
     * This is public and filled from the "extra_key_portfolio_id" argument. It is null when that
     * key is absent.
     */
    var portfolioId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back and outside taps don't dismiss the dialog. Only the confirm button closes it.
        isCancelable = false
        arguments?.run {
            amountFromFormatted = getString("EXTRA_KEY_AMOUNT_FROM_FORMATTED")
            amountToFormatted = getString("EXTRA_KEY_AMOUNT_TO_FORMATTED")
            getString("TRADE_MESSAGE")
            portfolioId = getString("extra_key_portfolio_id")
        }
        // Missing arguments, a missing key or a parcel of another type all end here in
        // IllegalArgumentException.
        actionType = arguments?.run {
            if (Build.VERSION.SDK_INT > 33) {
                getParcelable("DEFI_ACTION_TYPE", SyviNixType::class.java)
            } else {
                getParcelable<Parcelable>("DEFI_ACTION_TYPE") as? SyviNixType
            }
        } ?: throw IllegalArgumentException("actionType must not be null")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var title: String
        var description: String
        // A deposit fills its text with both amounts and a withdrawal only with the target amount.
        // Every other type falls back to the trade text, which uses both amounts.
        when (actionType) {
            SyviNixType.EARN_DEPOSIT -> {
                title = getString(R.string.label_earn_deposit_initiated)
                description = getString(R.string.label_earn_deposit_description)
                    .format(amountFromFormatted, amountToFormatted)
            }

            SyviNixType.EARN_WITHDRAW -> {
                title = getString(R.string.label_earn_withdraw_requested)
                description = getString(R.string.label_earn_withdraw_description)
                    .format(amountToFormatted)
            }

            else -> {
                title = getString(R.string.label_trade_initiated)
                description = getString(R.string.label_trade_message).format(
                    amountFromFormatted,
                    amountToFormatted,
                )
            }
        }
        binding!!.run {
            titleView.setText(title)
            descriptionView.text = description
            confirmButton.setOnClickListener { onBackPress() }
        }
    }
}
