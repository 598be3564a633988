/*
 * Runs one UI action of the action-portfolio screen per instance, chosen by kind: it opens the
 * coin pickers and bottom sheets, converts typed amounts between coin and fiat, and copies
 * view-model values into the fragment's binding. invoke casts its untyped value to whatever its
 * branch expects, so a caller that passes another type gets a ClassCastException. Most branches
 * dereference fragment.binding with !!, so they must run only while the fragment's view exists.
 * All shared state lives in fragment.viewModel: the coin price, the fiat-input flag, the amounts
 * and the pending amount job.
 */
package app.defi.approve

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.analytics.hideView
import app.analytics.makeViewInvisible
import app.analytics.parseDoubleOrZero
import app.analytics.showDialogFragment
import app.analytics.showView
import app.common.CurrencyFormatter
import app.holders.BaseActivity
import app.holders.NumberFormats
import app.ui.binding.ActionPortfolioBinding
import app.ui.ToastUtils
import com.fenmetix.crypto.defi.earn.ActionPortfolioFragment
import com.fenmetix.crypto.defi.gas_options.GasOptionsBottomSheetFragment
import com.fenmetix.crypto.defi.portfolio_chooser.ActionPortfolioChooserBottomSheet
import com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType
import com.fenmetix.crypto.defi.select_coin.ActionPortfolioCoinActivity
import com.fenmetix.crypto.models_kt.EarnDepositQuoteModel
import com.fenmetix.crypto.models_kt.GasPriceItem
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

/**
 * Click and observer callbacks of [ActionPortfolioFragment]; [kind] selects which one this instance handles.
 */
class ActionPortfolioCallback(val fragment: ActionPortfolioFragment, val kind: Int) : (Any?) -> Unit {

    /**
     * Any kind not listed below, including an unknown one, falls to the else branch, which treats
     * value as a fee amount.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val context = fragment.requireContext()
                val portfolioId = fragment.viewModel.actionModel?.portfolioId
                val walletId = fragment.getSelectedWalletId()
                val contractAddress = fragment.viewModel.contractAddress
                val actionType = fragment.viewModel.actionType
                // The second argument is true here and false in branch 16. Each branch launches
                // through its own launcher, so deposit and withdraw picks come back to separate
                // result handlers. Launch options are null when the host activity is not a
                // BaseActivity.
                val coinSelectIntent = ActionPortfolioCoinActivity.createCoinSelectIntent(context, true, portfolioId, walletId, contractAddress, actionType, fragment.viewModel.blockchain)
                val launchOptions = (fragment.activity as? BaseActivity)?.getTransitionOptions()
                fragment.depositPickerLauncher.launch(coinSelectIntent, launchOptions)
            }
            16 -> {
                val context = fragment.requireContext()
                val portfolioId = fragment.viewModel.actionModel?.portfolioId
                val walletId = fragment.getSelectedWalletId()
                val contractAddress = fragment.viewModel.contractAddress
                val actionType = fragment.viewModel.actionType
                val coinSelectIntent = ActionPortfolioCoinActivity.createCoinSelectIntent(context, false, portfolioId, walletId, contractAddress, actionType, fragment.viewModel.blockchain)
                val launchOptions = (fragment.activity as? BaseActivity)?.getTransitionOptions()
                fragment.withdrawPickerLauncher.launch(coinSelectIntent, launchOptions)
            }
            1 -> {
                // value must be a non-null BigDecimal, which is the raw number in the input field.
                val currentInputValue = value as BigDecimal
                val viewModel = fragment.viewModel
                val price = viewModel.coinPrice
                if (price != null) {
                    // The coin amount is derived from the input, which is a fiat value while fiat input is on
                    viewModel.coinAmount.value = if (price > BigDecimal(0.0) && viewModel.isFiatInput()) {
                        // Example: a fiat input of 100 at a price of 25 gives a coin amount of
                        // 4.00000000. Scale 8 with DOWN truncates, so 10 at a price of 3 gives
                        // 3.33333333. With a null price, coinAmount is left unchanged.
                        currentInputValue.divide(price, 8, RoundingMode.DOWN)
                    } else {
                        currentInputValue
                    }
                }
                viewModel.updateInputValue(currentInputValue)
                val coinPrice = viewModel.coinPrice
                val zero = 0.0
                var convertedText: String?
                if (coinPrice != null) {
                    if (coinPrice > BigDecimal(0.0)) {
                        // This quotient is shown only in fiat-input mode, where it is the coin
                        // equivalent of the fiat entered.
                        val coinValue = currentInputValue.divide(coinPrice, 8, RoundingMode.DOWN)
                        convertedText = if (viewModel.isFiatInput()) {
                            with(NumberFormats) { coinValue.formatDecimalDefault() }
                        } else {
                            // Example: a coin input of 2 at a price of 1500 gives 3000, shown with
                            // the user's currency sign.
                            val fiatValue = currentInputValue.multiply(coinPrice)
                            val currencySign = viewModel.userSettings.getCurrencySign(null)
                            CurrencyFormatter.withCurrencySign(with(NumberFormats) { fiatValue.formatDecimal(Locale.getDefault()) }, currencySign)
                        }
                    } else {
                        // Any price at or below zero shows a zero price in the user's currency
                        // rather than dividing by it.
                        convertedText = CurrencyFormatter.formatPriceWithSign(zero, viewModel.userSettings.getCurrencyModel(null))
                    }
                    // This fallback covers a formatter that returned null, so convertedValueText
                    // never receives null from this branch.
                    if (convertedText == null) {
                        convertedText = CurrencyFormatter.formatPriceWithSign(zero, viewModel.userSettings.getCurrencyModel(null))
                    }
                } else {
                    convertedText = CurrencyFormatter.formatPriceWithSign(zero, viewModel.userSettings.getCurrencyModel(null))
                }
                val currencySign = viewModel.userSettings.getCurrencySign(null)
                // The sign is cut off by its length, and only when the normalized text starts
                // with the sign, so coin text without a sign keeps its leading digits.
                var priceWithoutSign = CurrencyFormatter.normalizePriceText(convertedText)
                if (!TextUtils.isEmpty(currencySign) && priceWithoutSign.startsWith(currencySign)) {
                    priceWithoutSign = priceWithoutSign.substring(currencySign.length)
                }
                // convertedValue is the numeric copy of the text that the next line publishes.
                viewModel.convertedValue = priceWithoutSign.parseDoubleOrZero()
                viewModel.convertedValueText.value = convertedText
            }
            2 -> {
                fragment.binding!!.labelCoinSymbol.setText(value as String?)
            }
            3 -> {
                // Clearing the reference after dismissing means a repeated call finds null and
                // dismisses nothing.
                fragment.waitToConfirmFragment?.dismiss()
                fragment.waitToConfirmFragment = null
            }
            4 -> {
                fragment.showSelectedWallet(value as String?)
            }
            5 -> {
                fragment.refreshWallets()
            }
            6 -> {
                // value must be a non-null GasPriceItem, because the !! throws on null.
                fragment.showGasPrice((value as GasPriceItem?)!!)
            }
            7 -> {
                val gasValue = value as Double?
                val binding = fragment.binding!!
                // A null gas value shows a dash instead of a number.
                binding.labelGasPrice.setText(if (gasValue == null) "-" else CurrencyFormatter.formatValue(gasValue, false))
            }
            8 -> {
                ToastUtils.showToast(fragment.binding!!.root.context, value as String?)
            }
            9 -> {
                val isLoading = value as Boolean
                // The loading animation and the content are always shown opposite each other.
                fragment.binding!!.lottieActionPortfolio.visibility = if (isLoading) View.VISIBLE else View.GONE
                fragment.setContentVisible(!isLoading)
            }
            10 -> {
                // While loading, the button is disabled and the wallet and coin layouts are made
                // invisible. On false, the button and wallet layout come back, and
                // updateWalletState handles the rest of the wallet state.
                if (value as Boolean) {
                    fragment.binding!!.actionButton.isEnabled = false
                    fragment.binding!!.defiSelectedWalletLayout.makeViewInvisible()
                    fragment.binding!!.layoutLoading.root.showView()
                    fragment.binding!!.shimmerActionPortfolioPageFromCoin.showView()
                    fragment.binding!!.defiFromSelectedCoinLayout.makeViewInvisible()
                } else {
                    fragment.binding!!.actionButton.isEnabled = true
                    fragment.binding!!.defiSelectedWalletLayout.showView()
                    fragment.binding!!.layoutLoading.root.hideView()
                    fragment.updateWalletState()
                }
            }
            11 -> {
                val actionType = fragment.viewModel.actionType
                val blockchain = fragment.viewModel.blockchain
                val sheet = ActionPortfolioChooserBottomSheet()
                val bundle = Bundle()
                // The arguments are attached before the sheet is shown, so the sheet receives the
                // action type and blockchain in its bundle.
                bundle.putParcelable("DEFI_ACTION_TYPE", actionType)
                bundle.putString("BLOCKCHAIN", blockchain)
                sheet.arguments = bundle
                sheet.showDialogFragment(fragment.childFragmentManager)
            }
            12 -> {
                val gasLimit = fragment.viewModel.gasLimit
                val slippage = fragment.viewModel.slippage.value
                val viewModel = fragment.viewModel
                val gasOptionsFragment = GasOptionsBottomSheetFragment()
                val bundle = Bundle()
                bundle.putString("GAS_LIMIT", gasLimit)
                // A null slippage value is passed on as 2.0.
                bundle.putDouble("SLIPPAGE", slippage ?: 2.0)
                bundle.putString("BLOCKCHAIN", viewModel.blockchain)
                bundle.putBoolean("IS_APPROVED", viewModel.isApproved)
                bundle.putString("SELECTED_GAS_ITEM", viewModel.selectedGasItem)
                bundle.putString("NATIVE_COIN_SYMBOL", viewModel.getNativeCoinSymbol())
                gasOptionsFragment.arguments = bundle
                gasOptionsFragment.showDialogFragment(fragment.childFragmentManager)
            }
            13 -> {
                val viewModel = fragment.viewModel
                val price = viewModel.coinPrice
                // The toggle needs a positive price. Without one, fiat input could not be
                // converted, so the flag keeps its value.
                if (price != null && price > BigDecimal(0.0)) {
                    viewModel.fiatInput.value = !viewModel.isFiatInput()
                }
            }
            14 -> {
                val percent = value as Int
                val binding = fragment.binding!!
                // For every action type but EARN_WITHDRAW, switching the input's focusability off
                // and back on drops its current focus and still leaves it focusable.
                if (fragment.viewModel.actionType != SyviNixType.EARN_WITHDRAW) {
                    binding.inputAmount.isFocusable = false
                    binding.inputAmount.isFocusableInTouchMode = false
                    binding.inputAmount.isFocusable = true
                    binding.inputAmount.isFocusableInTouchMode = true
                }
                binding.labelPercentage.setText(CurrencyFormatter.formatValue(percent.toDouble(), false))
            }
            15 -> {
                // SeekBarWithDots hands its progress to the stop-tracking listener
                val progress = value as Int
                // Example: progress 50 on a selected amount of 8 gives about 4. The factor is
                // built from a double, so its exact digits follow that double's binary value.
                var amount: BigDecimal? = fragment.viewModel.selectedAmount.multiply(BigDecimal(progress * 0.01))
                // Only the full 100 percent sets this flag, and only then is the gas fee taken off
                // the amount.
                fragment.viewModel.isWalletConnected = progress == 100
                if (fragment.viewModel.isWalletConnected) {
                    amount = fragment.subtractGasFee(amount)
                }
                // A null result from subtractGasFee is stored as zero.
                fragment.viewModel.setAmount(amount ?: BigDecimal(0.0))
                // The seek bar's tag is reset to false once the user lets go.
                fragment.binding!!.seekBarPercentage.tag = false
            }
            17 -> {
                val amount = value as BigDecimal
                // Cancelling the previous job before starting a new one means that, during rapid
                // changes, only the latest amount's work keeps running.
                fragment.viewModel.amountJob?.cancel()
                fragment.viewModel.amountJob = fragment.lifecycleScope.launch {
                    fragment.onAmountChanged(amount)
                    // the withdraw's amount, 300 ms after the last keystroke (DelayedAmountUpdate: its withdraw request)
                    delayedAmountUpdate(fragment, amount)
                }
            }
            18 -> {
                val amount = value as BigDecimal
                val binding = fragment.binding!!
                // toPlainString keeps exponent notation out of the field, so 1E-7 is written as
                // 0.0000001.
                binding.inputAmount.setText(amount.toPlainString())
                val hasAmount = amount > BigDecimal(0.0)
                // The gas settings and the seek bar are available only for an amount above zero. A
                // zero amount hides the settings and disables seeking.
                fragment.binding!!.gasSettingsGroup.visibility = if (hasAmount) View.VISIBLE else View.GONE
                fragment.binding!!.seekBarPercentage.setSeekEnabled(hasAmount)
            }
            19 -> {
                val earnDepositQuoteModel = value as EarnDepositQuoteModel?
                if (earnDepositQuoteModel != null) {
                    fragment.binding!!.earnPoolShareShimmer.stopShimmer()
                    fragment.binding!!.earnPoolShareShimmer.visibility = View.GONE
                    fragment.binding!!.earnEstDailyIncomeShimmer.stopShimmer()
                    fragment.binding!!.earnEstDailyIncomeShimmer.visibility = View.GONE
                    fragment.binding!!.earnPoolShareValue.visibility = View.VISIBLE
                    // The pool share is followed by a percent sign, so 12.5 shows as "12.5%".
                    fragment.binding!!.earnPoolShareValue.setText(String.format("%s%%", earnDepositQuoteModel.poolShare))
                    fragment.binding!!.earnEstDailyIncomeValue.visibility = View.VISIBLE
                    val incomeBinding = fragment.binding!!
                    val dailyFeeIncome = earnDepositQuoteModel.dailyFeeIncome
                    // Going through toString builds the BigDecimal from the number's decimal text
                    // rather than its binary value. A missing income passes null on to
                    // withCurrency.
                    val dailyIncome = if (dailyFeeIncome != null) BigDecimal(dailyFeeIncome.toString()) else null
                    val currencyModel = fragment.viewModel.userSettings.getCurrencyModel(null)
                    val incomeText = CurrencyFormatter.withCurrency(with(NumberFormats) { dailyIncome?.formatCurrencyDecimal(currencyModel.symbol, Locale.getDefault()) }, currencyModel)
                    incomeBinding.earnEstDailyIncomeValue.setText(incomeText)
                    // The estimated allocation list replaces the adapter's current rows, and
                    // nothing is submitted when the adapter is null.
                    fragment.adapter?.submitList(earnDepositQuoteModel.estimatedAllocation)
                }
            }
            20 -> {
                // The balance text is shown exactly as it was received, with no formatting.
                fragment.binding!!.labelBalance.setText(value as String?)
            }
            else -> {
                val binding = fragment.binding!!
                // In this default branch, value must be a non-null BigDecimal holding the fee
                // amount.
                binding.feeAmountText.setText(with(NumberFormats) { (value as BigDecimal?)!!.formatDecimalDefault() })
            }
        }
    }
}
