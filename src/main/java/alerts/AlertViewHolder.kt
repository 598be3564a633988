/*
 * Shows one price alert in a list row. bind casts the item to AlertModel, stores it as boundItem,
 * and fills the title, condition text, frequency label, icon, notes and enabled switch from it.
 * The switch and row-tap listeners created in init act on that stored alert, so a tap only makes
 * sense after bind. The coin passed in by the adapter, when it has a color, tints the currency
 * text and the switch.
 */
package alerts

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import coins.CoinColorUtils
import com.fenmetix.crypto.util.FormatterUtils
import tb.CoinRepository
import util.ThemeUtils
import app.dispatch2.ClickHandler
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.placeholder.CheckedChangeListener
import app.peltedor.ui2.StoryViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertConditionType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertFrequencyType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.widgets.ShadowContainer

class AlertViewHolder(
    val binding: StoryViewBinding,
    val coin: Coin?,
    val alertDisableListener: (AlertModel, Boolean) -> Unit,
    val openNotificationScreen: () -> Unit,
    val clickListener: (AlertModel) -> Unit
) :
    BaseViewHolder<StoryViewBinding, Any>(binding) {

    init {
        val switchView = binding.titleView as SwitchCompat
        // (ViewHolderCallback kind 29 is app.callbacks2.CallbackDispatcher's alert-switch branch: the bound alert
        // and its disabled flag go to the list's listener)
        val switchCallback = app.callbacks2.CallbackDispatcher(this, 29)
        switchView.setOnCheckedChangeListener(CheckedChangeListener(2, switchView, switchCallback))
        // a tap on the row hands the bound alert to the click listener
        (binding.iconTitleContainer as ConstraintLayout).setOnClickListener(ClickHandler(this, 23))
    }

    /**
     * Every view is set on every bind, including cleared or hidden ones, because a holder is
     * reused for different alerts.
     */
    override fun bind(item: Any) {
        val alertModel = item as AlertModel
        this.boundItem = alertModel
        (binding.root as ShadowContainer).setApplyDarkBackgroundEnabled(!ThemeUtils.isDarkMode())

        // The title depends on the alert kind. An NFT alert with no collection gets an empty
        // title.
        val title = when (alertModel.alertType) {
            AlertType.NftFloorPrice -> alertModel.nftCollection?.name ?: ""
            AlertType.TotalMarketCap -> context.getString(R.string.total_market_cap)
            // (the Coin and CoinPair kinds: AlertType here has a price limit and a volume alert, both on a
            // coin; a pair's exchange is named by buildCoinLabel)
            AlertType.PriceLimit, AlertType.Volume -> buildCoinLabel(alertModel)
        }

        (binding.iconImageView as AppCompatTextView).text = title

        // displayName is a string resource id, resolved here to the condition's label.
        val conditionLabel = context.getString(alertModel.conditionType.displayName)
        val conditionValue = when (alertModel.conditionType) {
            // Absolute conditions show a price formatted with the alert's currency, using an empty
            // currency when it is null.
            AlertConditionType.Less, AlertConditionType.More ->
                FormatterUtils.formatPriceWithSymbol(alertModel.priceChange, alertModel.currency ?: "")
            AlertConditionType.Decreased, AlertConditionType.Increased, AlertConditionType.Changed -> {
                // Relative conditions show a percent. A formatter result without a sign gets one
                // appended, so "5" becomes "5%".
                var value = FormatterUtils.formatPercent(alertModel.percentChange, false)!!
                if (!value.contains("%")) {
                    value += "%"
                }
                value
            }
        }

        // Gives "label value". With currency "USD", this could read "Above 100 USD".
        val description = String.format("%s %s", conditionLabel, conditionValue)
        val style = SpannableString(description)

        val currency = alertModel.currency
        // The span covers the last currency.length characters. For "Above 100 USD" that is
        // positions 10 to 13, which colors "USD".
        if (currency != null && description.contains(currency)) {
            // Uses the coin's own color when it has one, and otherwise the theme's primary text
            // color.
            val currencyColor = if (CoinColorUtils.hasCoinColor(coin)) CoinColorUtils.getCoinColor(context, coin) else ThemeUtils.getColorFromAttr(context, android.R.attr.textColorPrimary)
            style.setSpan(
                ForegroundColorSpan(currencyColor),
                style.length - currency.length,
                style.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        (binding.sponsoredText as AppCompatTextView).text = style

        val frequencyView = binding.closeButton as AppCompatTextView
        // Any frequency other than Persistent is shown as the one-time label.
        if (alertModel.frequencyType == AlertFrequencyType.Persistent) {
            frequencyView.text = context.getString(R.string.label_alert_persistent)
        } else {
            frequencyView.text = context.getString(R.string.label_alert_once)
        }

        val iconView = binding.sponsoredImage as AppCompatImageView
        // Cleared first, so a reused row does not keep the previous alert's icon. For a coin alert
        // with a null coin, the icon stays empty.
        iconView.setImageResource(0)

        when (alertModel.alertType) {
            AlertType.NftFloorPrice -> {
                // The collection logo may be null, and the NFT placeholder drawable is passed
                // along with it.
                ImageLoader.loadOptionalDefault(
                    alertModel.nftCollection?.logo,
                    R.drawable.ic_alert_nft_placeholder,
                    iconView
                )
            }

            AlertType.TotalMarketCap -> {
                iconView.setImageResource(R.drawable.ic_alert_market_cap)
            }

            else -> {
                val alertCoin = alertModel.coin
                if (alertCoin != null) {
                    Coin.loadIconCircleInto(alertCoin, iconView)
                }
            }
        }

        // Null and empty notes both hide the notes view.
        val hasNotes = !alertModel.notes.isNullOrEmpty()

        val notesView = binding.sponsoredLayout as AppCompatTextView
        notesView.isVisible = hasNotes
        if (hasNotes) {
            notesView.text = alertModel.notes
        }

        val switchView = binding.titleView as SwitchCompat
        // The tag is false only while bind sets the checked state from the model, and true
        // otherwise. An enabled alert (disabled false) shows as checked.
        switchView.tag = false
        switchView.isChecked = !alertModel.disabled
        switchView.tag = true

        // The switch is tinted with the coin's color and its colorAlpha30 value. Without a coin
        // color, no tint is applied here.
        if (CoinColorUtils.hasCoinColor(coin)) {
            CoinColorUtils.tintSwitch(
                switchView,
                CoinColorUtils.getCoinColor(context, coin),
                coin!!.colorAlpha30
            )
        }
    }

    /**
     * Builds "Name (SYMBOL)" from the coin, or just the symbol when no coin is found. It adds " on
     * " plus the exchange unless the exchange is empty or equals the "any exchange" string. A coin
     * "Alpha" with symbol "ALP" and exchange "X" gives "Alpha (ALP) on X".
     */
    fun buildCoinLabel(model: AlertModel): String {
        var coin: Coin? = model.coin
        if (coin == null) {
            coin = CoinRepository.getCoin(model.coin?.identifier)
        }
        val symbol = model.coin?.symbol
        val coinLabel = if (coin != null) coin.name + " (" + coin.symbol + ")" else symbol
        return coinLabel + (
            if (!TextUtils.isEmpty(model.exchange) && context.getString(R.string.alert_exchange_any) != model.exchange) " on " + model.exchange
            else ""
        )
    }
}
