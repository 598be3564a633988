/*
 * Runs one of several click or result callbacks chosen by an integer kind, casting up to three
 * captured values back to the types that kind expects. Kind 0 routes a wallet row tap by address,
 * kind 1 fills an amount with a balance less gas, and kind 4 launches a coroutine for a captcha
 * result. Every branch returns Unit.
 */
package app.callback

import app.placeholder.MultiTypeViewHolder
import androidx.lifecycle.viewModelScope
import app.captcha.CaptchaResult
import app.coroutine.ActionSuspendLambda
import app.coroutine.ConnectWalletViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.defi.approve.DefiApproveViewModel
import com.fenmetix.crypto.defi.earn.ActionPortfolioFragment
import java.math.BigDecimal

/**
 * Callback whose behaviour is chosen by [kind]; each kind captures up to three values.
 * Kinds 0 (the new home's trending wallet row), 1 (the earn sheet's max button) and 4 are built; kinds 2, 3, 5-11, the default branch and the two secondary
 * constructors wait in ClickActionHandler.2.kt (src/pending).
 */
class ClickActionHandler(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int,
) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        // A captured value of the wrong type for its kind throws ClassCastException here, not when
        // the handler is constructed.
        when (kind) {
            0 -> {
                val holder = first as MultiTypeViewHolder
                val onItemClick = second as Function1<String, Unit>
                val onAnyWalletClick = third as Function0<Unit>
                val address = (holder.boundItem as HomeTrendingWalletModel).address
                // A model left with its default null address falls back to onAnyWalletClick
                // instead of passing an address on.
                if (address != null) {
                    onItemClick(address)
                } else {
                    onAnyWalletClick()
                }
                return Unit
            }
            1 -> {
                val viewModel = first as DefiApproveViewModel
                val fragment = second as ActionPortfolioFragment
                val balanceAmount = third as BigDecimal
                val amount = fragment.subtractGasFee(balanceAmount)
                // A null from subtractGasFee sets the amount to zero rather than leaving the old
                // amount in place.
                viewModel.setAmount(amount ?: BigDecimal(0.0))
                return Unit
            }
            4 -> {
                val result = value as CaptchaResult
                val viewModel = first as ConnectWalletViewModel
                val block = ActionSuspendLambda(
                    result,
                    viewModel,
                    second as Function1<Any?, Unit>,
                    third as Function0<Unit>,
                    null
                ) as suspend CoroutineScope.() -> Unit
                // Only kind 4 reads invoke's argument. viewModelScope ties the block to the view
                // model, so the block is cancelled when that model is cleared.
                viewModel.viewModelScope.launch(Dispatchers.Main, block = block)
                return Unit
            }
        }
        return Unit
    }
}
