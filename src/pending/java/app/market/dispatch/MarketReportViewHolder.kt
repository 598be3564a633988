/*
 * Binds one row of the market report list from adapter.fragment, which must be a
 * MarketReportFragment. The row shows price, price change and percent in the user's rate and
 * currency, plus the name and icon of the report's coin. The child views are found once when the
 * holder is built and reused on every bind. A blurred overlay covers the row while the portfolio
 * is locked. Taps on the overlay and on the lock image both go to DorleLorViewModel, tagged 0 and
 * 1.
 */
package app.market.dispatch

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.analytics.AppPreferences
import app.analytics.setBlurRadius
import app.callbacks2.DispatchClickListener
import app.currency.CurrencyFormatter
import app.market.MarketReportAdapter
import app.wallet.FennoLiaRepository
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.old_home.market.MarketReportFragment
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.PortfolioMarketReport
import com.fenmetix.crypto.util.widgets.ColoredTextView
import eightbitlab.com.blurview.BlurView

class MarketReportViewHolder(
    val adapter: MarketReportAdapter,
    view: View,
) : PositionViewHolder(view) {
    /**
     * The lookups run once per holder; the fields are non-null, so a missing id fails when the
     * holder is built.
     */
    val priceView: TextView = view.findViewById(R.id.priceTextView)
    val priceChangeView: TextView = view.findViewById(R.id.priceChangTextView)
    val percentView: ColoredTextView = view.findViewById(R.id.priceChangPercentTextView)
    val nameView: TextView = view.findViewById(R.id.coinNameTextView)
    val iconView: ImageView = view.findViewById(R.id.iconImageView)
    val lockOverlay: BlurView = view.findViewById(R.id.lockOverlay)

    init {
        // Both listeners are set once here, not in bind, so they stay the same across recycling.
        lockOverlay.setOnClickListener(DorleLorViewModel(this, 0))
        val lockImageView: View = view.findViewById(R.id.lockImageView)
        lockImageView.setOnClickListener(DorleLorViewModel(this, 1))
    }

    override fun bind(position: Int) {
        // The lock check short-circuits: the wallet repository is queried only when passcode,
        // fingerprint and the stored lock flag are all on and FennoLia is enabled, and then the
        // row is locked only with zero wallets.
        val activity = (adapter.fragment as MarketReportFragment).hostActivity
        // The blurred overlay hides the report while the portfolio is fingerprint-locked
        val isPortfolioFingerPrintLocked = AppPreferences.isPasscodeEnabled() &&
            AppPreferences.isFingerprintEnabled() &&
            AppPreferences.preferences.getBoolean("KEY_PORTFOLIO_FINGERPRINT_LOCKED", false) &&
            (!AppPreferences.isFennoLiaEnabled() || FennoLiaRepository.getInstance(activity).getWalletCount() == 0)
        // 0 and 8 are View.VISIBLE and View.GONE.
        val lockVisibility = if (isPortfolioFingerPrintLocked) 0 else 8
        lockOverlay.setVisibility(lockVisibility)
        if (isPortfolioFingerPrintLocked) {
            // The blur radius is set only when the overlay is shown.
            setBlurRadius(lockOverlay, 10f, null)
        }
        lockOverlay.blurController.f(isPortfolioFingerPrintLocked)

        val frag = adapter.fragment as MarketReportFragment
        // position must be within frag.reports, and the cast throws if that element is not a
        // PortfolioMarketReport.
        val item = frag.reports[position]
        val report = item as PortfolioMarketReport

        val price = report.getPrice()
        // The price is multiplied by the user's rate before formatting; a price of 2 at rate 1.5
        // is formatted as 3 in the chosen currency.
        val formattedPrice = CurrencyFormatter.formatCurrency(
            frag.userSettings.getRate() * price,
            frag.userSettings.getCurrencyModel()
        )
        priceView.setText(formattedPrice)

        val priceChangeValue = report.getPriceChange()
        // The change is converted with the same rate and currency as the price, so both amounts
        // are in one unit.
        val formattedChange = CurrencyFormatter.formatCurrency(
            frag.userSettings.getRate() * priceChangeValue,
            frag.userSettings.getCurrencyModel()
        )
        priceChangeView.setText(formattedChange)

        // The raw percent is passed to setColoredText together with the formatted string.
        val formattedPercent = CurrencyFormatter.formatPercent(report.getPercent(), true)
        val percent = report.getPercent()
        percentView.setColoredText(percent, formattedPercent)

        // With no coin, the name, icon and click handler are cleared, so a recycled row does not
        // keep the previous coin's values.
        if (report.getCoin() != null) {
            val aliasName = report.getCoin().getName()
            nameView.setText(aliasName)
            Coin.loadIconInto(report.getCoin(), iconView)
            val itemViewAtPosition = itemView.findViewById<View>(R.id.coinRootLayout)
            // A new listener is made on each bind with this holder and the current report, so a
            // tap refers to the report now shown, not to one from before recycling.
            itemViewAtPosition.setOnClickListener(DispatchClickListener(18, this, report))
        } else {
            nameView.setText("")
            iconView.setImageDrawable(null)
            itemView.findViewById<View>(R.id.coinRootLayout).setOnClickListener(null)
        }
    }
}
