/*
 * One function object whose kind picks the sheet event it handles, so the same class serves as row
 * click handler and as observer of loading, message and list values. Each branch casts its
 * argument to the type its kind expects; a mismatched pairing fails with ClassCastException.
 */
package portfolio.chooser

import android.os.Bundle
import android.view.View
import com.fenmetix.crypto.defi.portfolio_chooser.ActionPortfolioChooserBottomSheet
import com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType
import com.fenmetix.crypto.models_kt.ActionPortfolioModel
import app.ui.ToastUtils

class PortfolioChooserCallbacks(val kind: Int, val sheet: ActionPortfolioChooserBottomSheet) : (Any?) -> Unit {

    // kind selects the observer: 0 picked portfolio, 1 loading, 2 message, else portfolio list
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val item = arg as ActionPortfolioModel
                val vm = sheet.viewModel()
                // Any type other than the two earn types, null included, becomes SWAP, so
                // DEFI_ACTION_TYPE is always EARN_DEPOSIT, EARN_WITHDRAW or SWAP.
                if (vm.portfolioType != SyviNixType.EARN_DEPOSIT && vm.portfolioType != SyviNixType.EARN_WITHDRAW) {
                    sheet.viewModel().portfolioType = SyviNixType.SWAP
                }
                val bundle = Bundle().apply {
                    putParcelable("REQUEST_DEFI_PORTFOLIO", item)
                    putParcelable("DEFI_ACTION_TYPE", sheet.viewModel().portfolioType)
                }
                // Sent on the activity's fragment manager under REQUEST_DEFI_ACTION, so listeners
                // registered there receive it; the sheet closes only after sending.
                sheet.requireActivity().supportFragmentManager.setFragmentResult("REQUEST_DEFI_ACTION", bundle)
                sheet.dismiss()
            }
            1 -> {
                val show = arg as Boolean
                // binding!! throws if the sheet's binding is null when the loading value arrives.
                val b = sheet.binding!!
                b.progressBar.setVisibility(if (show) View.VISIBLE else View.GONE)
            }
            // The message may be null and is passed to showToast as is.
            2 -> ToastUtils.showToast(sheet.requireContext(), arg as String?)
            else -> {
                val list = arg as List<Any>?
                if (list != null) {
                    val b = sheet.binding!!
                    b.groupConnectPlatform.setVisibility(if (list.isEmpty()) View.VISIBLE else View.GONE)
                    val adapter = sheet.adapter
                    if (adapter != null) {
                        adapter.items.clear()
                        adapter.items.addAll(list)
                        // The contents are replaced wholesale, so every row is redrawn.
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
