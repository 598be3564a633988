// The rest of ExchangeCacheStore: kinds 1-3 (filter items, filter columns, column
// list) with their constructors, isItemEnabled, getItemId, getItemViewType and their branches of
// getItemCount / onCreateViewHolder / onBindViewHolder. They wait for classes in no file:
// old_home.filters.add_new AddNewFilterFragment / AddFilterViewHolder / FilterItemViewHolder (the built filters
// screen, home.main.filters.AddNewFilterFragment, is the older copy with its own FilterAdapter), app.controls
// ListFragment / ColumnViewHolder; they go back into ExchangeCacheStore once they compile.
// Kind 0 (the currency picker, ChooseCurrencyPresenter as its HomeViewModel) is in ExchangeCacheStore.kt.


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

// constructors and methods:
    constructor(fragment: BaseKtFragment, data: List<*>, kind: Int) : this(kind) { source = fragment; this.data = data }
    /**
     * Builds kind 3: payload holds the titles, filtered a same-length subtitle array that starts
     * all null, and source the icons. onBindViewHolder indexes all three by position, so drawables
     * must be at least as long as names or binding throws.
     */
    constructor(listFragment: ListFragment, names: Array<String>, drawables: Array<Drawable?>) : this(3) { data = listFragment; payload = names; filtered = arrayOfNulls<String>(names.size); source = drawables }
    /**
     * Row 0 is enabled only when feature 13 is available, and row 1 only when features 29 and 30
     * both are; every later row is enabled. With no playbackController, every row reports
     * disabled, including the later ones.
     */
    fun isItemEnabled(i: Int): Boolean { val listFragment = data as ListFragment; val provider = listFragment.playbackController ?: return false; return when (i) { 0 -> (provider as BaseActivityIntentFactory).isFeatureAvailable(13); 1 -> (provider as BaseActivityIntentFactory).isFeatureAvailable(30) && (listFragment.playbackController as BaseActivityIntentFactory).isFeatureAvailable(29); else -> true } }
    /**
     * Kinds 1 and 2 add one trailing add row after data's entries, so three filters give four
     * rows. Kind 3 counts the titles, and any other kind counts filtered.
     */
    override fun getItemCount(): Int = when (kind) { 1, 2 -> (data as List<*>).size + 1; 3 -> (payload as Array<*>).size; else -> (filtered as ArrayList<*>).size }
    /**
     * Only kind 3 reports position-based IDs; other kinds use the base adapter's ID.
     */
    override fun getItemId(i: Int): Long = if (kind == 3) i.toLong() else super.getItemId(i)
    /**
     * In kinds 1 and 2, the last position, equal to data's size, is type 2 (the add row) and every
     * earlier one is type 1. With three entries, position 3 is type 2.
     */
    override fun getItemViewType(i: Int): Int { if (kind == 1 || kind == 2) return if (i == (data as List<*>).size) 2 else 1; return super.getItemViewType(i) }

// onCreateViewHolder, first:
        // The footer holder is created once and kept in payload, and later calls return that same
        // holder.
        if (kind == 1) return when (i) { 1 -> FilterItemViewHolder(this, PortfolioHelpers.inflateView(parent, 2131558883, parent, false)); 2 -> { if (payload as AddFilterViewHolder? == null) payload = AddFilterViewHolder(this, PortfolioHelpers.inflateView(parent, 2131558836, parent, false)); payload as AddFilterViewHolder } else -> null!! }; if (kind == 2) return when (i) { 1 -> FilterViewHolder(this, PortfolioHelpers.inflateView(parent, 2131558883, parent, false)); 2 -> { if (payload as AddFilterViewHolder? == null) payload = AddFilterViewHolder(this, PortfolioHelpers.inflateView(parent, 2131558836, parent, false), false); payload as AddFilterViewHolder } else -> null!! }; if (kind == 3) { val listFragment = data as ListFragment; return ColumnViewHolder(listFragment, LayoutInflater.from(listFragment.getContext()).inflate(2131558547, parent, false)) }

// onBindViewHolder, first:
        if (kind == 1) {
            // A type-1 row reads the property and condition names by ordinal from CoinSortType and
            // FilterCondition, so stored indexes outside those enums throw. It joins them with
            // spaces and the number formatted for the default locale. source must be the
            // AddNewFilterFragment. The icon resource depends on dark mode, and the add row is
            // left unbound.
            if (getItemViewType(position) == 1) { val itemHolder = holder as FilterItemViewHolder; val filter = (data as List<*>)[position] as Filter; itemHolder.filter = filter; itemHolder.label.setText("${(itemHolder.adapter.source as AddNewFilterFragment).getString(CoinSortType.values()[filter.getProperty()].dialogNameRes)} " + "${(itemHolder.adapter.source as AddNewFilterFragment).getString(FilterCondition.values()[filter.getCondition()].nameRes)}" + " " + ActionPortfolioViewModel.formatNumber(filter.getNumber(), Locale.getDefault())); itemHolder.icon.setImageResource(if (AppPreferences.isDarkMode()) 2131231344 else 2131231343) }; return }
        /**
         * The tap and long-press listeners go on the separator view and capture the position the
         * row had when bound, so they keep referring to that position until the row is bound
         * again. The add row (type 2) needs nothing bound.
         */
        if (kind == 2) { val viewType = getItemViewType(position); if (viewType == 1) { val filterHolder = holder as FilterViewHolder; val s = (data as List<*>)[position] as String; filterHolder.titleView.text = s; filterHolder.iconView.setImageResource(if (AppPreferences.isDarkMode()) 2131231344 else 2131231343); val clickListener = ValuePickerClickListener(filterHolder, position); val separator = filterHolder.separator; separator.setOnClickListener(clickListener); separator.setOnLongClickListener(ColumnLongClickListener(filterHolder, position)) } else if (viewType == 2) (payload as AddFilterViewHolder).javaClass; return }
        /**
         * Disabled rows stay in the list but collapse to 0 by 0 layout params, while enabled rows
         * get match-parent width and wrap-content height (-1, -2). Subtitle and icon are hidden
         * with GONE when their entry is null and made VISIBLE otherwise, so recycled rows are
         * reset both ways.
         */
        if (kind == 3) { val columnHolder = holder as ColumnViewHolder; if (isItemEnabled(position)) columnHolder.itemView.layoutParams = RecyclerView.LayoutParams(-1, -2) else columnHolder.itemView.layoutParams = RecyclerView.LayoutParams(0, 0); columnHolder.title.text = (payload as Array<String>)[position]; val subtitleText = (filtered as Array<String?>)[position]; val subtitle = columnHolder.subtitle; if (subtitleText == null) subtitle.visibility = View.GONE else { subtitle.visibility = View.VISIBLE; subtitle.text = subtitleText }; val drawable = (source as Array<Drawable?>)[position]; val icon = columnHolder.icon; if (drawable == null) icon.visibility = View.GONE else { icon.visibility = View.VISIBLE; icon.setImageDrawable(drawable) }; return }
