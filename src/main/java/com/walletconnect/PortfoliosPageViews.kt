package com.walletconnect

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.portfolio.model.PortfolioListItem
import com.fenmetix.crypto.R
import com.fenmetix.crypto.nft.nft_collections_tab.NFTCollectionsTabFragment
import com.fenmetix.crypto.portfolio.defi.fragment.DefiFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioAssetsFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosOpenPositionsFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioTabModel
import com.fenmetix.crypto.widgets.GradientProgressBar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import items.AlertSettingsAction
import items.EarnAction
import items.ReceiveAction
import items.SwapAction

/*
 * R8-renamed pieces of PortfoliosFragment: the bindings of its lock cover (va4), goal card (qpd) and toast (fe6), its
 * actions row (m99 with o99 boxes), its pager (vd9) and tabs (yb9), the host's listener interface for its assets page
 * (oa9) and the values it hands its pages (kr9, xy7).
 */

/** The lock cover (layout_portfolios_fingerprint_unlock): its unlock button c. */
class va4 private constructor(private val root: View, @JvmField val c: TextView) {
    fun e(): View = root

    companion object {
        @JvmStatic
        fun b(view: View) = va4(view, view.findViewById(R.id.tv_portfolios_fingerprint_unlock))
    }
}

/** The goal card (layout_portfolios_goal): bar b, root c, dots d, reached mark e, progress text f, gradient g. */
class qpd(
    @JvmField val c: RelativeLayout, @JvmField val d: AppCompatImageView, @JvmField val e: AppCompatImageView,
    @JvmField val b: GradientProgressBar, @JvmField val f: AppCompatTextView, @JvmField val g: View,
    @Suppress("UNUSED_PARAMETER") kind: Int
)

/** The page's toast (layout_portfolios_toast), added to the page's root: message d. */
class fe6 private constructor(private val root: View, @JvmField val d: TextView) {
    fun a(): View = root

    companion object {
        @JvmStatic
        fun b(inflater: LayoutInflater, parent: View): fe6 {
            val root = inflater.inflate(R.layout.layout_portfolios_toast, parent as ViewGroup, false)
            parent.addView(root)
            return fe6(root, root.findViewById(R.id.tv_portfolios_toast_message))
        }
    }
}

/** A shimmer box of the actions row, [width] a fraction of a button's. */
class o99(@JvmField val width: Float) : PortfolioListItem

/** The buy action (its analytics and purchase in the page) and More (the portfolio's screen). */
object g7 {
    @JvmField val a: PortfolioListItem = object : PortfolioListItem {}
}

object ka {
    @JvmField val a: PortfolioListItem = object : PortfolioListItem {}
}

/** The header's actions row: a button per action, a grey box per o99; a tap goes to [onAction]. */
class m99(private val onAction: (PortfolioListItem) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<PortfolioListItem> = emptyList()

    fun submit(list: List<PortfolioListItem>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_portfolios_action, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView as TextView
        if (item is o99) {
            view.text = ""
            view.setBackgroundResource(R.drawable.portfolios_page_placeholder)
            view.setOnClickListener(null)
            return
        }
        view.background = null
        view.setText(when (item) {
            ReceiveAction -> R.string.portfolios_page_action_receive
            SwapAction -> R.string.portfolios_page_action_swap
            EarnAction -> R.string.portfolios_page_action_earn
            AlertSettingsAction -> R.string.portfolios_page_action_alerts
            g7.a -> R.string.portfolios_page_action_buy
            else -> R.string.portfolios_page_action_more
        })
        view.setOnClickListener { onAction(item) }
    }
}

/** The page's pager: the assets page first, the others put in or taken out at their index by [m]. */
class vd9(fragment: Fragment, private val pages: MutableList<Fragment>) : FragmentStateAdapter(fragment) {
    private val ids = pages.map { nextId++ }.toMutableList()

    /** Puts [page] at [index] (replacing the page of its kind there) when [show], else takes that kind out; then [onSet]. */
    fun m(show: Boolean, page: Fragment, index: Int, onSet: () -> Unit) {
        val at = pages.indexOfFirst { it.javaClass == page.javaClass }
        if (at >= 0) {
            pages.removeAt(at); ids.removeAt(at)
            notifyItemRemoved(at)
        }
        if (show) {
            val to = index.coerceIn(0, pages.size)
            pages.add(to, page); ids.add(to, nextId++)
            notifyItemInserted(to)
            onSet()
        }
    }

    fun tabAt(position: Int): PortfolioTabModel? = pages.getOrNull(position)?.let { tabOf(it) }

    fun indexOf(tab: PortfolioTabModel) = pages.indexOfFirst { tabOf(it) == tab }

    private fun tabOf(page: Fragment) = when (page) {
        is PortfolioAssetsFragment -> PortfolioTabModel.ASSETS
        is DefiFragment -> PortfolioTabModel.DEFI
        is NFTCollectionsTabFragment -> PortfolioTabModel.NFT
        is PortfoliosOpenPositionsFragment -> PortfolioTabModel.OPEN_POSITIONS
        else -> PortfolioTabModel.HISTORY
    }

    fun title(context: Context, position: Int): String = context.getString(when (tabAt(position)) {
        PortfolioTabModel.ASSETS -> R.string.portfolios_page_tab_assets
        PortfolioTabModel.DEFI -> R.string.portfolios_page_tab_defi
        PortfolioTabModel.NFT -> R.string.portfolios_page_tab_nft
        PortfolioTabModel.OPEN_POSITIONS -> R.string.portfolios_page_tab_positions
        else -> R.string.portfolios_page_tab_history
    })

    override fun getItemCount() = pages.size
    override fun createFragment(position: Int) = pages[position]
    override fun getItemId(position: Int) = ids[position]
    override fun containsItem(itemId: Long) = ids.contains(itemId)

    private companion object {
        var nextId = 1L
    }
}

/** The page's tabs, named after the pager's pages. */
class yb9 private constructor() {
    fun configure(tab: TabLayout.Tab, position: Int, pager: ViewPager2) {
        tab.text = (pager.adapter as? vd9)?.title(pager.context, position)
    }

    companion object {
        @JvmField val a = yb9()

        @JvmStatic
        fun attach(tabs: TabLayout, pager: ViewPager2, configurator: yb9) {
            TabLayoutMediator(tabs, pager) { tab, position -> configurator.configure(tab, position, pager) }.attach()
        }

        /** A swipe must travel [factor] times the usual distance before the pager turns. */
        @JvmStatic
        fun reduceDragSensitivity(pager: ViewPager2, factor: Int) {
            runCatching {
                val recycler = ViewPager2::class.java.getDeclaredField("mRecyclerView").apply { isAccessible = true }.get(pager) as RecyclerView
                val slop = RecyclerView::class.java.getDeclaredField("mTouchSlop").apply { isAccessible = true }
                slop.set(recycler, slop.get(recycler) as Int * factor)
            }
        }
    }
}

/** The host of the assets page: e opens the currency choice. */
interface oa9 {
    fun e()
}

/** What the host hands its protocols page (a refresh of portfolio [b]) and NFT page (of portfolio [c]). */
class kr9(@JvmField val a: Any?, @JvmField val b: String?, @JvmField val kind: Int)

class xy7(@JvmField val a: Any?, @JvmField val b: Any?, @JvmField val c: String?, @JvmField val kind: Int)
