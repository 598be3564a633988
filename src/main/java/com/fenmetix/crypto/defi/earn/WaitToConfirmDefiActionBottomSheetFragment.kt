/*
 * A bottom sheet that passes the action, transaction details, session and pairing to its view
 * model, shows a title chosen by portfolio type, and starts the transaction request. When the view
 * model posts a transaction result, the host activity is finished with RESULT_OK. An error message
 * only dismisses the sheet. The saved-state checks stop a recreated sheet from overwriting
 * view-model values or sending the request again.
 */
package com.fenmetix.crypto.defi.earn

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.ui.binding.DefiWaitBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType
import com.fenmetix.crypto.models_kt.ActionPortfolioModel
import com.fenmetix.crypto.models_kt.DefiTransactionDetails
import com.valtatix.android.Core
import com.valtatix.sign.client.Sign
import com.fenmetix.crypto.defi.view_model.WaitToConfirmDefiActionViewModel

class WaitToConfirmDefiActionBottomSheetFragment(
    val portfolioType: SyviNixType? = null,
    val actionPortfolio: ActionPortfolioModel? = null,
    val transactionDetails: DefiTransactionDetails? = null,
    val session: Sign.Model.Session? = null,
    val pairing: Core.Model.Pairing? = null,
) :
    Hilt_WaitToConfirmDefiActionBottomSheetFragment<DefiWaitBinding>() {

    private val viewModel: WaitToConfirmDefiActionViewModel by viewModels()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated fragment is rebuilt without these constructor values, so they are copied
        // only on first creation, while the retained view model keeps them.
        if (savedInstanceState == null) {
            viewModel.actionPortfolio = actionPortfolio
            viewModel.transactionDetails = transactionDetails
            viewModel.session = session
            viewModel.pairing = pairing
        }
        // A null or any other portfolio type falls through to the generic title.
        binding.textTitle.text = when (portfolioType) {
            SyviNixType.LENDING -> {
                getString(R.string.defi_lending_power)
            }
            SyviNixType.EARN -> {
                getString(R.string.defi_earn_power)
            }
            else -> {
                getString(R.string.defi_power)
            }
        }
        binding.description.text = getString(R.string.wait_to_confirm)
        binding.desc.text = getString(R.string.defi_wait_to_confirm_desc)

        binding.viewClose.setOnClickListener { dismiss() }
        viewModel.transactionResult.observe(viewLifecycleOwner) {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
        viewModel.mutableErrorMessage.observe(viewLifecycleOwner) {
            dismiss()
        }
        // Guarded like the copy above, so the request goes out once per sheet and not again after
        // a configuration change.
        if (savedInstanceState == null) {
            viewModel.sendTransactionRequest()
        }
    }
}
