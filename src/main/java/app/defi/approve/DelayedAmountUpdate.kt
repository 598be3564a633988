/*
 * After a 300 ms delay, applies a typed withdraw amount for EARN_WITHDRAW only. It stores the
 * amount, derives a formatted balance and a coin maximum from the two prices, validates the amount
 * and, in the action flow, starts a withdrawal.
 */
package app.defi.approve

import com.fenmetix.crypto.defi.earn.ActionPortfolioFragment
import com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType
import app.common.CurrencyFormatter
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlinx.coroutines.delay
import app.holders.NumberFormats
import app.defi4.EarnWithdrawViewModel

suspend fun delayedAmountUpdate(fragment: ActionPortfolioFragment, input: BigDecimal) {
    delay(300)
    if (fragment.viewModel.actionType == SyviNixType.EARN_WITHDRAW) {
        val model = fragment.viewModel
        // Models that are not an EarnWithdrawViewModel skip the price updates but are still
        // validated below.
        if (model is EarnWithdrawViewModel) {
            model.amountLiveData.value = input

            val withdrawLimit = BigDecimal.ZERO
            val conversionPrice = model.primaryCoinPrice
            val coinPrice = model.secondaryCoinPrice
            // withdrawLimit is zero, so this only requires both prices to be present and positive;
            // otherwise the balance and fee keep their old values.
            if (conversionPrice != null && conversionPrice > withdrawLimit && coinPrice != null && coinPrice > withdrawLimit) {
                val priceUSD = input.multiply(coinPrice)
                val currencySign = model.userSettings.getCurrencySign(null)
                val balanceUSD = CurrencyFormatter.withCurrencySign(
                    with(NumberFormats) { priceUSD.formatDecimal(
                        Locale.getDefault()
                    ) },
                    currencySign
                )
                model.balanceLiveData.value = balanceUSD
                // For input 2, a secondary price of 1500 and a primary price of 3000, priceUSD is
                // 3000 and feeLiveData becomes 1.00000000, cut to 8 decimals with rounding down.
                val maxValue = priceUSD.divide(conversionPrice, 8, RoundingMode.DOWN)
                model.feeLiveData.value = maxValue
            }
        }
        fragment.viewModel.validateAmount(input)
        // An input of zero or less is validated but never withdrawn.
        if (fragment.viewModel.isActionFlow
            && input.compareTo(BigDecimal.ZERO) > 0
        ) {
            (fragment.viewModel as? EarnWithdrawViewModel)?.withdraw(input)
        }
    }
}
