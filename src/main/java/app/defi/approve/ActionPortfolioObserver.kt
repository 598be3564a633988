package app.defi.approve

import app.defi3.DefiApproveAllowanceModel
import app.image.ImageLoader
import com.fenmetix.crypto.defi.earn.ActionPortfolioFragment
import com.fenmetix.crypto.models_kt.WalletItem

/**
 * Observers of ActionPortfolioFragment's view model (written from the fragment, which passes the view model and
 * itself in the order its kind reads them): 0 the wallet's connection, 1 the allowance, 2 the contract, 3 the from
 * coin, 5 the approval status, 6 the buttons' state. The to coin (kind 4) is the first commit's ActionPortfolioCallback2.
 */
class ActionPortfolioObserver(val first: Any, val second: Any, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val fragment = second as ActionPortfolioFragment
                ActionPortfolioFragment.updateCtaText(fragment)
                fragment.updateSubmitState(false)
            }
            1 -> {
                val viewModel = second as DefiApproveViewModel
                viewModel.approveInfo = value as DefiApproveAllowanceModel?
                viewModel.validateAmount(viewModel.selectedAmount)
            }
            2 -> (second as DefiApproveViewModel).contractAddress = value as String?
            3 -> {
                val fragment = second as ActionPortfolioFragment
                val item = value as WalletItem?
                val binding = fragment.binding ?: return
                (first as DefiApproveViewModel).selectedAmount = item?.amount ?: java.math.BigDecimal.ZERO
                binding.balanceText.text = item?.coin?.symbol
                item?.coin?.iconUrl?.let { ImageLoader.loadImage(it, binding.defiFromSelectedCoinImage) }
                fragment.updateSubmitState(false)
            }
            5 -> ActionPortfolioFragment.updateCtaText(first as ActionPortfolioFragment)
            else -> (second as ActionPortfolioFragment).setButtonsEnabled(value as Boolean)
        }
    }
}
