package app.holders

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import portfolio.csvimport.ActionClickListener
import app.analytics.AppPreferences
import app.analytics.getDrawableOrNull
import app.analytics.isSpecialImageUrl
import app.coins.SortComparator
import app.common.CurrencyFormatter
import app.controls.ColumnViewHolder
import app.controls.ListFragment
import chart.ui.CoinViewHolder
import chart.ui.ExchangesFragmentClickListener
import app.format.PortfolioHelpers
import app.image.ImageLoader
import app.playback.BaseActivityIntentFactory
import app.ui.binding.LayoutImageTextBinding
import com.fenmetix.crypto.base.BaseKtFragment
import com.fenmetix.crypto.exchanges.ExchangesFragment
import com.fenmetix.crypto.home.old_home.filters.add_new.AddFilterViewHolder
import com.fenmetix.crypto.home.old_home.filters.add_new.AddNewFilterFragment
import com.fenmetix.crypto.home.old_home.filters.add_new.ColumnLongClickListener
import com.fenmetix.crypto.home.old_home.filters.add_new.FilterItemViewHolder
import com.fenmetix.crypto.home.old_home.filters.add_new.FilterViewHolder
import com.fenmetix.crypto.home.old_home.filters.add_new.ValuePickerClickListener
import com.fenmetix.crypto.models.Exchange
import com.fenmetix.crypto.models.Filter
import com.fenmetix.crypto.models.UserSettings
import home.filter.CoinSortType
import home.filter.FilterCondition
import java.util.ArrayList
import java.util.Collections
import java.util.Locale

/**
 * kind chooses the mode: 0 currency picker, 1 filter items, 2 filter columns, 3 column list, 4
 * exchanges. The four untyped fields mean different things in each kind, so every cast must match
 * the constructor that built the adapter.
 */
class ExchangeCacheStore private constructor(val kind: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var data: Any? = null
    var source: Any? = null
    var filtered: Any? = null
    var payload: Any? = null
    constructor(fragment: BaseKtFragment, data: List<*>, kind: Int) : this(kind) { source = fragment; this.data = data }
    /**
     * Kind 0: data holds the selected currencies from settings, source holds the rows shown, and
     * payload holds the click listener.
     */
    constructor(listener: HomeViewModel) : this(0) { payload = listener; filtered = ArrayList<Any?>(); source = ArrayList<Any?>(); data = UserSettings.get().getSelectedCurrencies() }
    /**
     * Kind 4: filtered is a copy of the fragment's exchanges and source is the icon click
     * listener. filterExchanges later reads payload as the search text.
     */
    constructor(fragment: ExchangesFragment, listener: ExchangesFragmentClickListener) : this(4) { data = fragment; filtered = ArrayList<Any?>().apply { addAll(fragment.exchanges) }; source = listener }
    /**
     * Kind 3: titles are in payload and drawables in source. filtered starts with all nulls and
     * the same length, so subtitles stay hidden until they are filled in.
     */
    constructor(listFragment: ListFragment, names: Array<String>, drawables: Array<Drawable?>) : this(3) { data = listFragment; payload = names; filtered = arrayOfNulls<String>(names.size); source = drawables }
    /**
     * Without a playback controller every row, including positions above 1, is disabled. Position
     * 1 needs features 30 and 29 both available.
     */
    fun isItemEnabled(i: Int): Boolean { val listFragment = data as ListFragment; val provider = listFragment.playbackController ?: return false; return when (i) { 0 -> (provider as BaseActivityIntentFactory).isFeatureAvailable(13); 1 -> (provider as BaseActivityIntentFactory).isFeatureAvailable(30) && (listFragment.playbackController as BaseActivityIntentFactory).isFeatureAvailable(29); else -> true } }
    /**
     * Kinds 1 and 2 add one extra footer row. For example, 3 entries give 4 rows with the footer
     * at position 3.
     */
    override fun getItemCount(): Int = when (kind) { 0 -> (source as ArrayList<*>).size; 1, 2 -> (data as List<*>).size + 1; 3 -> (payload as Array<*>).size; else -> (filtered as ArrayList<*>).size }
    override fun getItemId(i: Int): Long = if (kind == 3) i.toLong() else super.getItemId(i)
    /**
     * The position equal to the data size is the footer (type 2). All other positions are entries
     * (type 1).
     */
    override fun getItemViewType(i: Int): Int { if (kind == 1 || kind == 2) return if (i == (data as List<*>).size) 2 else 1; return super.getItemViewType(i) }
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        if (kind == 0) {
            val view = PortfolioHelpers.inflateView(parent, 2131558824, parent, false)
            // missingId records which lookup failed, so the exception names the missing view.
            var missingId = 2131363032
            val iconView = com.google.android.play.core.appupdate.b_2.r(view, 2131363032) as ImageView?
            if (iconView != null) {
                missingId = 2131363716
                val titleView = com.google.android.play.core.appupdate.b_2.r(view, 2131363716) as TextView?
                if (titleView != null) {
                    val layout = view as LinearLayout
                    val binding = LayoutImageTextBinding(layout, iconView, titleView, 0)
                    val listener = (payload as TransactionContext) as HomeViewModel
                    return CurrencyViewHolder(this, binding, listener)
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        // The footer holder is created once and kept in payload, and later calls return that same
        // holder.
        if (kind == 1) return when (i) { 1 -> FilterItemViewHolder(this, PortfolioHelpers.inflateView(parent, 2131558883, parent, false)); 2 -> { if (payload as AddFilterViewHolder? == null) payload = AddFilterViewHolder(this, PortfolioHelpers.inflateView(parent, 2131558836, parent, false)); payload as AddFilterViewHolder } else -> null!! }; if (kind == 2) return when (i) { 1 -> FilterViewHolder(this, PortfolioHelpers.inflateView(parent, 2131558883, parent, false)); 2 -> { if (payload as AddFilterViewHolder? == null) payload = AddFilterViewHolder(this, PortfolioHelpers.inflateView(parent, 2131558836, parent, false), false); payload as AddFilterViewHolder } else -> null!! }; if (kind == 3) { val listFragment = data as ListFragment; return ColumnViewHolder(listFragment, LayoutInflater.from(listFragment.getContext()).inflate(2131558547, parent, false)) }
        return CoinViewHolder(this, PortfolioHelpers.inflateView(parent, 2131558834, parent, false))
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (kind == 0) { val currencyHolder = holder as CurrencyViewHolder; currencyHolder.bind((source as ArrayList<Any>)[position]); return }
        if (kind == 1) {
            if (getItemViewType(position) == 1) { val itemHolder = holder as FilterItemViewHolder; val filter = (data as List<*>)[position] as Filter; itemHolder.filter = filter; itemHolder.label.setText("${(itemHolder.adapter.source as AddNewFilterFragment).getString(CoinSortType.values()[filter.getProperty()].dialogNameRes)} " + "${(itemHolder.adapter.source as AddNewFilterFragment).getString(FilterCondition.values()[filter.getCondition()].nameRes)}" + " " + ActionPortfolioViewModel.formatNumber(filter.getNumber(), Locale.getDefault())); itemHolder.icon.setImageResource(if (AppPreferences.isDarkMode()) 2131231344 else 2131231343) }; return }
        if (kind == 2) { val viewType = getItemViewType(position); if (viewType == 1) { val filterHolder = holder as FilterViewHolder; val s = (data as List<*>)[position] as String; filterHolder.titleView.text = s; filterHolder.iconView.setImageResource(if (AppPreferences.isDarkMode()) 2131231344 else 2131231343); val clickListener = ValuePickerClickListener(filterHolder, position); val separator = filterHolder.separator; separator.setOnClickListener(clickListener); separator.setOnLongClickListener(ColumnLongClickListener(filterHolder, position)) } else if (viewType == 2) (payload as AddFilterViewHolder).javaClass; return }
        // Disabled rows get a 0×0 size so they take no space yet still count as items. -1 and -2
        // are MATCH_PARENT and WRAP_CONTENT. A null subtitle or drawable hides its view.
        if (kind == 3) { val columnHolder = holder as ColumnViewHolder; if (isItemEnabled(position)) columnHolder.itemView.layoutParams = RecyclerView.LayoutParams(-1, -2) else columnHolder.itemView.layoutParams = RecyclerView.LayoutParams(0, 0); columnHolder.title.text = (payload as Array<String>)[position]; val subtitleText = (filtered as Array<String?>)[position]; val subtitle = columnHolder.subtitle; if (subtitleText == null) subtitle.visibility = View.GONE else subtitle.text = subtitleText; val drawable = (source as Array<Drawable?>)[position]; val icon = columnHolder.icon; if (drawable == null) icon.visibility = View.GONE else icon.setImageDrawable(drawable); return }
        // The fake-volume marker is set to 0 (VISIBLE) or 8 (GONE). Volume is the user's rate
        // times the 24h volume, so rate 0.9 and 1,000,000 give 900,000 in the user's currency.
        // Special image URLs use ImageLoader with a placeholder, and the rest use Glide.
        val coinHolder = holder as CoinViewHolder; val exchange = (filtered as ArrayList<Exchange>)[position]; coinHolder.javaClass; val userSettings = UserSettings.get(); coinHolder.nameText.text = exchange.getRank().toString(); coinHolder.priceText.text = exchange.getName(); val fakeVolumeVisibility = if (exchange.isFakeVolume()) 0 else 8; coinHolder.arrowImage.visibility = fakeVolumeVisibility; coinHolder.arrowImage.setOnClickListener(source as View.OnClickListener); coinHolder.changeText.setChange(CurrencyFormatter.formatChange(exchange.getChange24h(), false), exchange.getChange24h()); coinHolder.volumeText.text = CurrencyFormatter.formatAmount(userSettings.getRate() * exchange.getVolume24h(), userSettings.getCurrencyModel()); if (isSpecialImageUrl(exchange.getImageUrl())) { val imageUrl = exchange.getImageUrl(); ImageLoader.loadImage(null, imageUrl, null, coinHolder.iconImage, null, getDrawableOrNull((coinHolder.adapter.data as ExchangesFragment).hostContext, 2131231403)) } else { val imageUrl = exchange.getImageUrl(); val target = coinHolder.iconImage; com.bumptech.glide.b_2.d(target.context).i().G(imageUrl).E(target) }; coinHolder.itemView.setOnClickListener(ActionClickListener(7, coinHolder, exchange))
    }
    companion object {
        /**
         * Sorts the fragment's list in place, then rebuilds filtered. An empty query keeps every
         * exchange. Otherwise names must contain the query, compared case-insensitively in the
         * default locale. Fake-volume exchanges are dropped when the hide preference is set.
         */
        fun filterExchanges(adapter: ExchangeCacheStore) { val exchangesFragment = adapter.data as ExchangesFragment; Collections.sort(exchangesFragment.exchanges, SortComparator(adapter, 6)); val list = adapter.filtered as ArrayList<Exchange>; list.clear(); if (TextUtils.isEmpty(adapter.payload as String?)) { for (exchange in exchangesFragment.exchanges as ArrayList<Exchange>) { if (AppPreferences.prefs.getBoolean("KEY_HIDE_ABNORMAL_EXCHANGED", false) && exchange.isFakeVolume()) continue; list.add(exchange) } } else { for (exchange in exchangesFragment.exchanges as ArrayList<Exchange>) { if (exchange.getName().toLowerCase(Locale.getDefault()).contains((adapter.payload as String).toLowerCase(Locale.getDefault()))) if (!AppPreferences.prefs.getBoolean("KEY_HIDE_ABNORMAL_EXCHANGED", false) || !exchange.isFakeVolume()) list.add(exchange) } }; adapter.notifyDataSetChanged() }
    }
}
