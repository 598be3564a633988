package com.fenmetix.crypto.portfolio_v2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import com.fenmetix.crypto.R
import kotlinx.coroutines.future.LambdaDispatcher

/**
 * Whether one transaction counts in the portfolio's profit/loss. Choosing the other option hands it to
 * [onIncludeChanged] (true: include; LambdaDispatcher kind 24) and closes the sheet.
 */
class PortfolioTransactionIncludeProfitLossFragment(
    private val include: Boolean = true,
    val onIncludeChanged: ((Any?) -> Unit)? = null,
) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_transaction_include_pl, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val group = view.findViewById<RadioGroup>(R.id.include_pl_options)
        group.check(if (include) R.id.include_pl_yes else R.id.include_pl_no)
        group.setOnCheckedChangeListener { _, checkedId ->
            LambdaDispatcher(this, 24).invoke(checkedId == R.id.include_pl_yes)
            dismiss()
        }
    }
}
