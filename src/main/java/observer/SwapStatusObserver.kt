package observer

import androidx.lifecycle.Observer
import swapbase.BaseWalletActivity

/** The approval status of the coin received, shown on the swap buttons (SwapWalletActivity.showSwapButtonState). */
class SwapStatusObserver(private val activity: BaseWalletActivity) : Observer<String> {
    override fun onChanged(value: String) = activity.showSwapButtonState(value)
}
