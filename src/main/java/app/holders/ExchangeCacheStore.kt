/*
 * Feeds a RecyclerView either as a currency picker (kind 0) or, for any other kind, as an exchange
 * list. Each method branches on kind and casts the four untyped fields to that kind's types. For
 * exchanges, filterExchanges sorts the fragment's exchanges, rebuilds filtered from them and
 * redraws every row. onBindViewHolder then reads filtered by position.
 */
package app.holders

import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.coins.dto.CurrencyModel
import app.format.PortfolioHelpers.inflateView
import app.ui.binding.LayoutImageTextBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import portfolio.csvimport.ActionClickListener
import app.analytics.AppPreferences
import app.analytics.getDrawableOrNull
import app.analytics.isSpecialImageUrl
import app.coins.SortComparator
import formatting.CurrencyFormatter
import com.bumptech.glide.Glide
import chart.ui.CoinViewHolder
import chart.ui.ExchangesFragmentClickListener
import app.image.ImageLoader
import com.fenmetix.crypto.exchanges.ExchangesFragment
import com.fenmetix.crypto.models.Exchange
import com.fenmetix.crypto.models.UserSettings
import java.util.ArrayList
import java.util.Collections
import java.util.Locale

/**
 * kind chooses the mode: 0 currency picker, 1 filter items, 2 filter columns, 3 column list, 4
 * exchanges (kinds 0 and 4 are built; the others wait in ExchangeCacheStore.2.kt, src/pending). The four untyped fields mean different things in each kind, so every cast must match
 * the constructor that built the adapter.
 */
class ExchangeCacheStore private constructor(val kind: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * In kind 4, data is the ExchangesFragment, filtered holds the rows shown, source is the
     * listener for each row's arrow icon, and payload is the search text, which stays null (no
     * search) until assigned.
     */
    var data: Any? = null
    var source: Any? = null
    var filtered: Any? = null
    var payload: Any? = null
    /**
     * filtered starts as a copy of the fragment's exchanges, so rows appear before the first
     * filterExchanges call.
     */
    constructor(fragment: ExchangesFragment, listener: ExchangesFragmentClickListener) : this(4) { data = fragment; filtered = ArrayList<Any?>().apply { addAll(fragment.exchanges) }; source = listener }
    constructor(listener: ChooseCurrencyPresenter) : this(0) { payload = listener; filtered = ArrayList<Any?>(); source = ArrayList<Any?>(); data = UserSettings.get().selectedCurrencies }
    // Kind 0's lists under the names the picker's search (CallbackDispatcher kind 1) and row taps (DispatchClickListener kind 8)
    // use: every currency (filtered), the rows shown (source), the chosen ones (data).
    val items: MutableList<CurrencyModel> get() = filtered as MutableList<CurrencyModel>
    val filteredItems: MutableList<CurrencyModel> get() = source as MutableList<CurrencyModel>
    val selectedItems: MutableList<CurrencyModel> get() = data as MutableList<CurrencyModel>
    /**
     * Kind 0 counts source, the rows shown, not filtered; both constructors create ArrayLists, so
     * the casts hold.
     */
    override fun getItemCount(): Int = if (kind == 0) (source as ArrayList<*>).size else (filtered as ArrayList<*>).size
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        if (kind == 0) {
            val view = parent.inflateView(R.layout.item_choose_currency, parent, false)
            // missingId follows the lookups so the exception names the first absent view: if the
            // icon exists but the title does not, it names label_item_currency_name.
            var missingId = R.id.image_item_currency
            val iconView = ViewBindings.findChildViewById<View>(view, R.id.image_item_currency) as ImageView?
            if (iconView != null) {
                missingId = R.id.label_item_currency_name
                val titleView = ViewBindings.findChildViewById<View>(view, R.id.label_item_currency_name) as TextView?
                if (titleView != null) {
                    val layout = view as LinearLayout
                    val binding = LayoutImageTextBinding(layout, iconView, titleView, 0)
                    // payload must be the presenter given to the kind 0 constructor, and it must
                    // also be a TransactionContext.
                    val listener = (payload as TransactionContext) as ChooseCurrencyPresenter
                    return CurrencyViewHolder(this, binding, listener)
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        // The holder keeps this adapter, and onBindViewHolder reaches the fragment's context
        // through it for the placeholder drawable.
        return CoinViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_exchange, parent, false))
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (kind == 0) { val currencyHolder = holder as CurrencyViewHolder; currencyHolder.bind((source as ArrayList<Any>)[position]); return }
        // The arrow icon is VISIBLE (0) only for fake-volume exchanges and GONE (8) otherwise.
        // Volume is scaled by the user's rate before formatting; for example, 1000 at rate 0.9
        // shows as 900 in the chosen currency. Listeners are set on every bind, so a recycled row
        // acts on its current exchange.
        val coinHolder = holder as CoinViewHolder; val exchange = (filtered as ArrayList<Exchange>)[position]; coinHolder.javaClass; val userSettings = UserSettings.get(); coinHolder.nameText.text = exchange.getRank().toString(); coinHolder.priceText.text = exchange.getName(); val fakeVolumeVisibility = if (exchange.isFakeVolume()) 0 else 8; coinHolder.arrowImage.visibility = fakeVolumeVisibility; coinHolder.arrowImage.setOnClickListener(source as View.OnClickListener); coinHolder.changeText.setChange(CurrencyFormatter.formatPercent(exchange.getChange24h(), false), exchange.getChange24h()); coinHolder.volumeText.text = CurrencyFormatter.formatPrice(userSettings.getRate(null) * exchange.getVolume24h(), userSettings.getCurrencyModel(null)); if (isSpecialImageUrl(exchange.getImageUrl())) { val imageUrl = exchange.getImageUrl(); ImageLoader.load2(null, imageUrl, null, coinHolder.iconImage, null, getDrawableOrNull((coinHolder.adapter.data as ExchangesFragment).hostContext, R.drawable.ic_exchange_placeholder)) } else { val imageUrl = exchange.getImageUrl(); val target = coinHolder.iconImage; Glide.with(target.context).load(imageUrl).into(target) }; coinHolder.itemView.setOnClickListener(ActionClickListener(7, coinHolder, exchange))
    }
    companion object {
        /**
         * Sorts fragment.exchanges in place with SortComparator mode 6, then refills filtered.
         * Fake-volume exchanges are hidden whenever KEY_HIDE_ABNORMAL_EXCHANGED is on. Non-empty
         * search text also requires a case-insensitive name match, so "ex" keeps "Alpha Exchange"
         * but drops "Beta".
         */
        @JvmStatic
        fun filterExchanges(adapter: ExchangeCacheStore) { val exchangesFragment = adapter.data as ExchangesFragment; Collections.sort(exchangesFragment.exchanges, SortComparator(adapter, 6)); val list = adapter.filtered as ArrayList<Exchange>; list.clear(); if (TextUtils.isEmpty(adapter.payload as String?)) { for (exchange in exchangesFragment.exchanges) { if (AppPreferences.prefs.getBoolean("KEY_HIDE_ABNORMAL_EXCHANGED", false) && exchange.isFakeVolume()) continue; list.add(exchange) } } else { for (exchange in exchangesFragment.exchanges) { if (exchange.getName().lowercase(Locale.getDefault()).contains((adapter.payload as String).lowercase(Locale.getDefault()))) if (!AppPreferences.prefs.getBoolean("KEY_HIDE_ABNORMAL_EXCHANGED", false) || !exchange.isFakeVolume()) list.add(exchange) } }; adapter.notifyDataSetChanged() }
    }
}
