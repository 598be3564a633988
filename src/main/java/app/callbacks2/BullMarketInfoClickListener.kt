/*
 * Acts as the callback for the bull-market info bottom sheet, with action picking the behavior.
 * Action 0 opens the help article and closes the sheet, action 1 buys and reloads, and any other
 * value handles price input. It always returns Unit.
 */
package app.callbacks2

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.analytics.openLinkFromFragment
import app.ui.binding.BullMarketInfoBinding
import com.fenmetix.crypto.coin_details.coin_overview.BullMarketInfoBottomSheetFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BullMarketInfoClickListener(
    private val fragment: BullMarketInfoBottomSheetFragment,
    private val action: Int
) : Function1<Any?, Any?> {
    override operator fun invoke(view: Any?): Any? {
        when (action) {
            0 -> {
                fragment.openLinkFromFragment("https://help.tracker.example/en/articles/8575416-bull-market-price")
                fragment.dismiss()
            }
            1 -> {
                val onBuy = fragment.onBuy
                onBuy?.invoke()

                fragment.hideKeyboard()
                // binding is force-unwrapped, so this branch must only run while the sheet's view
                // exists. The input is cleared after the keyboard is hidden.
                fragment.binding!!.priceInput.setText("")

                val viewModel = fragment.viewModel
                // The reload runs in the view model's scope on the main dispatcher, and its errors
                // go to the view model's exception handler.
                viewModel.viewModelScope.launch(
                    Dispatchers.Main + viewModel.exceptionHandler,
                    block = BullMarketInfoLoader(viewModel)
                )
            }
            else -> {
                // The argument must be a String here. The job is kept on the fragment and bound to
                // its lifecycle scope.
                fragment.inputJob = fragment.lifecycleScope.launch(
                    block = BullMarketPriceInputHandler(view as String, fragment)
                )
            }
        }
        return Unit
    }
}
