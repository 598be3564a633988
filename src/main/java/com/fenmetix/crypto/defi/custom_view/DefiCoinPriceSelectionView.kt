/*
 * A ConstraintLayout for entering a DeFi coin amount. It inflates its layout and reads styled
 * attributes once, in the constructor. After that, callers switch the loading shimmers, the chosen
 * coin, the amount text and the Max button. setDefiCoin clears the title, the insufficient flag
 * and the Max button's enabled state, so callers must re-enable Max through
 * setMaxTextAndEnabledState after each coin. setMaximumValueIfAvailable reads the coin stored by
 * setDefiCoin.
 */
package com.fenmetix.crypto.defi.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.analytics.CoinIconResolver
import app.analytics.setTextSilently
import app.di2.HoldingsRowStyleable
import app.holders.NumberFormats
import app.image.ImageLoader
import androidx.core.widget.doAfterTextChanged
import app.ui.binding.ViewDefiCoinPriceBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.model.DefiCoinModel
import java.math.BigDecimal

class DefiCoinPriceSelectionView : ConstraintLayout {

    companion object {
        private const val DEFAULT_STATE = 0
    }

    val binding: ViewDefiCoinPriceBinding

    /** The coin shown, whose amount the Max value fills in. */
    private var defiCoin: DefiCoinModel? = null

    /**
     * Read once from attribute index 2. When it is false, setPriceLoadingState never shows the
     * replace icon.
     */
    private val showReplaceIcon: Boolean

    /**
     * The title is set only if attribute 3 is present; otherwise hintView keeps what the layout
     * gives it. The balance flag shows or hides Max, the divider and the title together, and
     * setDefiCoin later checks Max's visibility to decide whether to print the amount.
     */
    constructor(context: Context, attr: AttributeSet?) : super(context, attr, 0) {
        LayoutInflater.from(context).inflate(R.layout.view_defi_coin_price, this)
        binding = ViewDefiCoinPriceBinding.bind(this)
        // Attribute indices: 3 title, 1 balance visibility, 0 coin loading, 2 replace icon
        val typedArray = context.obtainStyledAttributes(attr, HoldingsRowStyleable)
        if (typedArray.hasValue(3)) {
            setTitle(typedArray.getString(3))
        }
        val isBalanceEnabled = typedArray.getBoolean(1, false)
        binding.defiPriceViewBalanceMax.isVisible = isBalanceEnabled
        binding.divider.isVisible = isBalanceEnabled
        binding.titleView.isVisible = isBalanceEnabled
        setCoinLoadingState(typedArray.getBoolean(0, false))
        showReplaceIcon = typedArray.getBoolean(2, false)
        binding.ivDefiReplace.isVisible = showReplaceIcon
        typedArray.recycle()
    }

    private fun setTitle(title: String?) {
        binding.hintView.text = title
    }

    /**
     * The coin layout uses isInvisible, so it keeps its space while the shimmer shows. Entering
     * loading also clears the title and disables Max, but leaving loading restores neither;
     * setDefiCoin refills them.
     */
    fun setCoinLoadingState(isCoinLoading: Boolean) {
        binding.defiPriceViewSelectedCoinLayout.isInvisible = isCoinLoading
        binding.shimmerActionPortfolioPagePriceViewCoin.isVisible = isCoinLoading
        if (isCoinLoading) {
            setBalanceInsufficientState(false)
            binding.titleView.text = ""
            binding.defiPriceViewBalanceMax.isEnabled = false
        }
    }

    /**
     * While the price loads, the input and currency text hide behind shimmers but keep their
     * space, and coin clicks are blocked.
     */
    fun setPriceLoadingState(isPriceLoading: Boolean) {
        binding.shimmerDefiPriceCurrency.isVisible = isPriceLoading
        binding.shimmerDefiPriceInput.isVisible = isPriceLoading
        binding.etDefiPriceInput.isInvisible = isPriceLoading
        binding.tvDefiPriceViewCurrency.isInvisible = isPriceLoading
        // This guard keeps the icon hidden in views created without the replace attribute.
        if (showReplaceIcon) {
            binding.ivDefiReplace.isVisible = !isPriceLoading
        }
        setCoinClickable(!isPriceLoading)
    }

    fun setBalanceInsufficientState(insufficient: Boolean) {
        // Only toggles the title's selected state; its text is left as it is.
        binding.titleView.isSelected = insufficient
    }

    fun setCoinClickable(clickable: Boolean) {
        binding.defiPriceViewSelectedCoinLayout.isEnabled = clickable
    }

    /**
     * With null, the image is hidden, input is disabled and valueView shows the token hint. With a
     * coin, the icon loads with a placeholder built from the symbol.
     */
    fun setDefiCoin(defiCoinModel: DefiCoinModel?) {
        defiCoin = defiCoinModel
        setBalanceInsufficientState(false)
        binding.titleView.text = ""
        binding.defiPriceViewBalanceMax.isEnabled = false
        setInputEnabled(defiCoinModel != null)
        binding.defiPriceViewSelectedCoinImage.isVisible = defiCoinModel != null
        defiCoinModel?.let { coin ->
            val placeholder = CoinIconResolver.createSmall(context, coin.coin.symbol)
            ImageLoader.loadOptional(
                url = coin.coin.iconUrl,
                view = binding.defiPriceViewSelectedCoinImage,
                placeholder = placeholder
            )
        }
        binding.valueView.text = defiCoinModel?.coin?.symbol
            ?: context.getString(R.string.hint_token_placeholder)
        // The balance appears only when the balance attribute made Max visible. A null coin shows
        // zero formatted by formatDecimalDefault.
        if (binding.defiPriceViewBalanceMax.isVisible) {
            val coinValue = with(NumberFormats) {
                (defiCoinModel?.amount ?: BigDecimal.ZERO).formatDecimalDefault()
            }
            binding.titleView.text = coinValue
        }
    }

    fun setDefiCoinAmountText(text: String?) {
        binding.etDefiPriceInput.setTextSilently(text)
        // Example: text "1.5" gives 3. If the field then holds more than 3 characters, the cursor
        // goes to index 3, right after the given text. Null counts as 0.
        val previousLength = text?.length ?: 0
        binding.etDefiPriceInput.text?.let { editable ->
            if (editable.length > previousLength) {
                binding.etDefiPriceInput.setSelection(previousLength)
            }
        }
    }

    fun setDefiCoinCurrencyText(text: String?) {
        binding.tvDefiPriceViewCurrency.text = text
    }

    fun setInputEnabled(enabled: Boolean) {
        binding.etDefiPriceInput.isEnabled = enabled
    }

    fun setMaxTextAndEnabledState(maxEnabled: Boolean) {
        binding.defiPriceViewBalanceMax.isEnabled = maxEnabled
    }

    /** [listener] gets the amount the user types (text set through setDefiCoinAmountText is not told). */
    fun setOnAmountChangedListener(listener: (String) -> Unit) {
        binding.etDefiPriceInput.doAfterTextChanged { text ->
            if (binding.etDefiPriceInput.getTag(R.id.text_set_silently) == null) listener(text?.toString().orEmpty())
        }
    }

    /** Types the shown coin's whole amount when the Max button is on. */
    fun setMaximumValueIfAvailable() {
        val amount = defiCoin?.amount ?: return
        // Does nothing without a coin or while Max is disabled. toPlainString avoids exponent
        // form, so 1E+3 is written as 1000. Plain setText is used here, not setTextSilently.
        if (binding.defiPriceViewBalanceMax.isEnabled) binding.etDefiPriceInput.setText(amount.toPlainString())
    }
}
