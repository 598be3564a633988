package app.defi.approve

import app.image.ImageLoader
import com.fenmetix.crypto.defi.earn.ActionPortfolioFragment
import com.fenmetix.crypto.models_kt.WalletItem

/**
 * Observers of ActionPortfolioFragment's view model (written from the fragment, which passes the view model and
 * itself in the order its kind reads them): 3 the from coin, 6 the buttons' state. Kinds 0 (the wallet's connection),
 * 1 (the wait sheet), 2 (open the wallet), 4 (the to coin) and 5 (the approval status) are the first commit's
 * ActionPortfolioCallback2.
 */
class ActionPortfolioObserver(val first: Any, val second: Any, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            3 -> {
                val fragment = second as ActionPortfolioFragment
                val item = value as WalletItem?
                val binding = fragment.binding ?: return
                (first as DefiApproveViewModel).selectedAmount = item?.amount ?: java.math.BigDecimal.ZERO
                binding.balanceText.text = item?.coin?.symbol
                item?.coin?.iconUrl?.let { ImageLoader.loadImage(it, binding.defiFromSelectedCoinImage) }
                fragment.updateSubmitState(false)
            }
            else -> (second as ActionPortfolioFragment).setButtonsEnabled(value as Boolean)
        }
    }
}
