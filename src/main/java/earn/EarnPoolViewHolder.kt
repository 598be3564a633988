/*
 * Fills one earn pool row. bind casts the item to EarnPoolModel, keeps it as item, and writes the
 * logo, name, description, APY, lockup, safety score, token profit and balance, showing "-"
 * wherever a value is missing. The init block wires the deposit, withdraw and safety score views
 * to PoolButtonClickListener with codes 0, 1 and 2. Those listeners read item when tapped, so they
 * always act on the pool bound last. Prices are looked up in the currency from userSettings,
 * converted with CurrencyConverter and formatted with that currency's model.
 */
package earn

import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.Group
import app.analytics.hideView
import app.analytics.resolveThemeColor
import app.analytics.showView
import app.fenmetix.util.MultiCallbackAdapter
import app.holders.BaseViewHolder
import app.holders.CurrencySettings
import app.image.ImageLoader
import app.ui.binding.EarnPoolItemBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.earn.pool.EarnPoolModel
import viewModel.CurrencyConverter
import formatting.CurrencyFormatter
import java.text.DecimalFormat

class EarnPoolViewHolder(
    val binding: EarnPoolItemBinding,
    val userSettings: CurrencySettings,
    val poolActionClickListener: MultiCallbackAdapter
) : BaseViewHolder<EarnPoolItemBinding, Any>(binding) {

    /** The pool bound last (the base holder's item), which the row's buttons act on. */
    var item: Any?
        get() = boundItem
        set(value) { boundItem = value }

    /**
     * Listeners are set once per holder, not on each bind. Each one holds this holder and reads
     * item at tap time, so reusing the row for another pool needs no rewiring.
     */
    init {
        (binding.depositButton as AppCompatButton).setOnClickListener(
            PoolButtonClickListener(this, 0)
        )
        (binding.withdrawButton as AppCompatButton).setOnClickListener(
            PoolButtonClickListener(this, 1)
        )
        // Code 2 reaches the listener's else branch, which publishes the pool's safety scores
        // rather than calling the pool action.
        binding.safetyScoreView.setOnClickListener(
            PoolButtonClickListener(this, 2)
        )
    }

    override fun bind(item: Any) {
        // An item that is not an EarnPoolModel throws ClassCastException here. After this smart
        // cast, the rest of bind reads it as EarnPoolModel.
        item as EarnPoolModel
        // This is stored before any view is filled, so the button listeners act on this pool.
        this.item = item
        val logo = item.logo
        val poolToken = item.poolToken
        val symbol: String? = poolToken?.symbol
        val ctx = context
        // (the app's loader here takes no fallback drawable, so a missing pool logo shows no icon
        // drawn from the token symbol)
        ImageLoader.loadOptionalDefault(logo, null, binding.poolImage, null, 10)

        binding.poolNameText.setText(item.name)
        binding.poolDescText.setText(item.desc)
        val apy: Double? = item.apy
        val apyText: String = if (apy == null) {
            "-"
        } else {
            CurrencyFormatter.formatPercent(apy, false)
        }
        binding.apyText.setText(apyText)
        val lockupText: String = item.lockup ?: "-"
        binding.lockupText.setText(lockupText)
        val safety: Double? = item.safety
        val safetyScoreTextView: TextView = binding.safetyScoreText

        val safetyScoreGroup: Group = binding.groupSafetyScore
        if (safety != null) {
            safetyScoreGroup.showView()
            // The pattern 0.# keeps at most one decimal and drops a trailing zero, so 6.0 shows
            // "6" and 7.26 shows "7.3".
            val safetyText: String = DecimalFormat("0.#").format(safety)
            safetyScoreTextView.setText(safetyText)
            // Both ranges are inclusive. Any other value, for example 4.8, 7.5 or -1, gets the red
            // icon.
            val safetyIconRes: Int = if (safety >= 0.0 && safety <= 4.5) {
                R.drawable.ic_circle_alert_green_18
            } else if (safety >= 5.0 && safety <= 7.0) {
                R.drawable.ic_circle_alert_orange_18
            } else {
                R.drawable.ic_circle_alert_red_18
            }
            binding.safetyIcon.setImageResource(safetyIconRes)
        } else {
            // Hiding the group and resetting the text means a reused row shows no score left over
            // from a previous pool.
            safetyScoreGroup.hideView()
            safetyScoreTextView.setText("-")
        }
        val tokenProfitAmount: Double? = item.tokenProfitAmount
        val tokenProfitPriceMap: Map<String, Double>? = item.tokenProfitPrice
        val tokenSymbol: String? = item.poolToken?.symbol
        val tokenAmountText: String
        val tokenPriceText: String
        val settings: CurrencySettings = userSettings;
        // Zero is handled like a missing value, so a pool with no profit shows "-" in both profit
        // fields instead of a zero amount.
        if (tokenProfitAmount != null && tokenProfitAmount != 0.0) {
            tokenAmountText = CurrencyFormatter.formatTokenAmount(tokenSymbol, tokenProfitAmount)
            // The price is looked up by the user's currency symbol. If the map is missing or lacks
            // that currency, the result is 0.0, which is still converted and formatted rather than
            // shown as "-".
            val currentCurrencyPrice: Double = tokenProfitPriceMap
                ?.get(settings.getCurrencySymbol())
                ?: 0.0
            val convertedPrice = CurrencyConverter.convert(settings, null, currentCurrencyPrice)
            tokenPriceText = CurrencyFormatter.formatCurrency(convertedPrice, settings.getCurrencyModel(null))
        } else {
            tokenAmountText = "-"
            tokenPriceText = "-"
        }
        binding.tokenProfitText.setText(tokenAmountText)
        binding.tokenProfitPriceText.setText(tokenPriceText)
        val balance: Double? = item.balance
        val balancePrice: Map<String, Double>? = item.balancePrice
        val balanceSymbol: String? = item.poolToken?.symbol
        val poolBalance: String
        val poolBalancePrice: String
        val enableWithdraw: Boolean
        // Profit uses the same zero-as-missing rule; here the rule also decides whether
        // withdrawing is enabled.
        if (balance != null && balance != 0.0) {
            poolBalance = CurrencyFormatter.formatTokenAmount(balanceSymbol, balance)
            val balanceCurrentCurrency: Double = balancePrice?.get(settings.getCurrencySymbol()) ?: 0.0
            val convertedBalanceCurrency = CurrencyConverter.convert(settings, null, balanceCurrentCurrency)
            poolBalancePrice = CurrencyFormatter.formatCurrency(
                convertedBalanceCurrency,
                settings.getCurrencyModel(null)
            )
            enableWithdraw = true
        } else {
            poolBalance = "-"
            poolBalancePrice = "-"
            enableWithdraw = false
        }
        binding.balanceText.setText(poolBalance)
        binding.balancePriceText.setText(poolBalancePrice)
        // These are theme attribute ids, not colors. resolveThemeColor turns the chosen one into a
        // color against ctx.
        val textColor: Int = if (enableWithdraw) {
            com.fenmetix.crypto.R.attr.colorAccent
        } else {
            android.R.attr.textColorPrimary
        }
        (binding.withdrawButton as AppCompatButton).run {
            // The enabled state is set on every bind in both directions, so a reused row never
            // keeps the withdraw state of an earlier pool.
            this.isEnabled = enableWithdraw
            setTextColor(textColor.resolveThemeColor(ctx, true))
        }
    }
}
