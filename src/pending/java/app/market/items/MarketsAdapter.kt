/*
 * Shows a coin's market rows in a RecyclerView, followed by one extra progress row while
 * allItemsLoaded is false. getItemCount, getItemViewType, onCreateViewHolder and onBindViewHolder
 * all use the same split: positions inside items are type 0 market rows, and the position after
 * them is the loading row. Callers replace items and set allItemsLoaded, then notify the adapter.
 * Volume is shown in the user's default currency, while price uses the currency that
 * resolveCurrencyCode picks by comparing the settings with the coin.
 */
package app.market.items

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppPreferences
import app.analytics.DateFormats
import app.callbacks2.DispatchClickListener
import clicks.ClickListener
import app.format.CurrencyFormatter
import app.image.ImageLoader
import app.peltedor.product.MultiClickListener
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UserSettings
import java.util.ArrayList
import java.util.Calendar

class MarketsAdapter(
    private val coin: Coin, private val userSettings: UserSettings
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Type 0 is a market row; any type other than 0 or this one makes onCreateViewHolder throw.
     */
    private val loadingViewType: Int = 1
    var allItemsLoaded: Boolean = false
    var items: List<MarketItem?> = ArrayList()

    /**
     * Example: with 15 items and allItemsLoaded false this gives 16, and position 15 is the
     * progress row; once allItemsLoaded is true it gives 15.
     */
    override fun getItemCount(): Int = items.size + if (!allItemsLoaded) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> MarketItemViewHolder(
                this, inflater.inflate(R.layout.item_market, parent, false)
            )

            loadingViewType -> ProgressViewHolder(
                this,
                LayoutInflater.from(parent.context).inflate(R.layout.item_progress, parent, false)
            )

            else -> throw IllegalArgumentException()
        }
    }

    override fun getItemViewType(position: Int): Int =
        if (position < items.size) 0 else loadingViewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val viewHolder = holder as MarketItemViewHolder
                // Entries may be null; a null entry binds nothing, so the holder keeps whatever it
                // showed before.
                val item = items[position]

                item?.let {
                    if (!it.icon.isNullOrEmpty()) {
                        ImageLoader.loadImage(it.icon, null, viewHolder.starIcon)
                    }

                    // A false value leaves the current visibility untouched
                    val ignore = it.ignore
                    if (ignore != null) {
                        if (ignore) {
                            viewHolder.logoView.visibility = View.VISIBLE
                            viewHolder.logoView.setOnClickListener(ClickListener(viewHolder, 1))
                        }
                    } else {
                        viewHolder.logoView.visibility = View.GONE
                    }

                    // Both null and false hide the trend icon, but its click listener is set
                    // whenever the value is non-null, false included.
                    viewHolder.trendIcon.visibility = it.isFakeVolume?.let { isFake ->
                        if (isFake) View.VISIBLE else View.GONE
                    } ?: View.GONE
                    if (it.isFakeVolume != null) {
                        viewHolder.trendIcon.setOnClickListener(
                            DispatchClickListener(
                                14,
                                this,
                                viewHolder
                            )
                        )
                    }
                    viewHolder.titleView.setTextColor(
                        AppPreferences.getCoinColor(viewHolder.itemView.context, coin)
                    )
                    viewHolder.titleView.text = it.exchange
                    viewHolder.subtitleView.text = it.pair

                    // A missing volume counts as zero; with rate 0.9 and volume 1000, the compact
                    // formatter receives 900.
                    val totalVolume = CurrencyFormatter.formatCompact(
                        userSettings.rate * (it.volume ?: 0.0),
                        userSettings.currencyModel
                    )
                    viewHolder.priceView.text = totalVolume

                    // The code is "USD" when the user's currency symbol equals the coin's symbol,
                    // so rate and currency model then come from USD instead of the user's own
                    // currency.
                    val currencyCode = resolveCurrencyCode(this, coin)
                    val currencyModel = userSettings.getCurrencyModel(resolveCurrencyCode(this, coin))
                    val rate = userSettings.getRate(currencyCode)
                    val priceText = CurrencyFormatter.formatPrice(
                        rate * (it.price ?: 0.0),
                        currencyModel
                    )
                    viewHolder.changeView.text = priceText

                    viewHolder.itemView.setOnClickListener(MultiClickListener(this, viewHolder, it, 2))

                    // Markets not updated within the last minute are dimmed
                    it.update?.let { updateTime ->
                        val currentTime = Calendar.getInstance().time
                        val updateDate = DateFormats.parseDate(updateTime)
                        val timeDifference = currentTime.time - updateDate.time
                        // The difference is in milliseconds: an update 90 s ago gives 90000 >
                        // 60000 and alpha 0.3, and one 30 s ago gives alpha 1; with no update time
                        // the alpha stays as it was.
                        viewHolder.root.alpha = if (timeDifference > 60 * 1000) 0.3f else 1f
                    }

                    // The menu icon and the title get listeners only when a referral link exists;
                    // the two listeners differ only in the int they are given.
                    viewHolder.menuIcon.visibility =
                        if (it.hasReferralLink()) View.VISIBLE else View.GONE
                    if (it.hasReferralLink()) {
                        viewHolder.menuIcon.setOnClickListener(
                            ReferralLinkClickListener(
                                it, 0
                            )
                        )
                        viewHolder.titleView.setOnClickListener(
                            ReferralLinkClickListener(
                                it, 1
                            )
                        )
                    }
                }
            }

            // The progress bar is tinted with the coin's colour and shown only while
            // allItemsLoaded is false.
            loadingViewType -> {
                val viewHolder = holder as ProgressViewHolder
                val loaded = allItemsLoaded
                val tint = ColorStateList.valueOf(
                    AppPreferences.getCoinColor(viewHolder.itemView.context, coin)
                )
                val progressBar = viewHolder.progressBar
                progressBar.indeterminateTintList = tint
                progressBar.visibility = if (!loaded) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * A null coin compares its symbol as null, so "USD" is returned only when the settings symbol
     * is also null.
     */
    private fun resolveCurrencyCode(adapter: MarketsAdapter, coin: Coin?): String {
        val settings = adapter.userSettings
        return if (settings.currencySymbol == coin?.symbol) {
            "USD"
        } else {
            settings.currencySymbol
        }
    }
}
