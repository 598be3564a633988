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
 * Pieces of PortfoliosFragment: the bindings of its lock cover, goal card and toast, its actions row (with
 * shimmer boxes), its pager and tabs, the host's listener interface for its assets page and the values it hands
 * its pages.
 */

/** The lock cover (layout_portfolios_fingerprint_unlock): its unlock button. */
class PortfoliosLockCoverBinding private constructor(private val root: View, @JvmField val unlockButton: TextView) {
    fun root(): View = root

    companion object {
        @JvmStatic
        fun bind(view: View) = PortfoliosLockCoverBinding(view, view.findViewById(R.id.tv_portfolios_fingerprint_unlock))
    }
}

/** The goal card (layout_portfolios_goal): progress bar, root, dots, goal-reached mark, progress text, gradient. */
class PortfoliosGoalCardBinding(
    @JvmField val root: RelativeLayout, @JvmField val dots: AppCompatImageView, @JvmField val reachedMark: AppCompatImageView,
    @JvmField val progressBar: GradientProgressBar, @JvmField val progressText: AppCompatTextView, @JvmField val gradient: View,
    @Suppress("UNUSED_PARAMETER") kind: Int
)

/** The page's toast (layout_portfolios_toast), added to the page's root: its message. */
class PortfoliosToastBinding private constructor(private val root: View, @JvmField val message: TextView) {
    fun root(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: View): PortfoliosToastBinding {
            val root = inflater.inflate(R.layout.layout_portfolios_toast, parent as ViewGroup, false)
            parent.addView(root)
            return PortfoliosToastBinding(root, root.findViewById(R.id.tv_portfolios_toast_message))
        }
    }
}

/** A shimmer box of the actions row, [width] a fraction of a button's. */
class ActionShimmerItem(@JvmField val width: Float) : PortfolioListItem

/** The buy action (its analytics and purchase in the page) and More (the portfolio's screen). */
object PortfolioBuyAction {
    @JvmField val a: PortfolioListItem = object : PortfolioListItem {}
}

object PortfolioMoreAction {
    @JvmField val a: PortfolioListItem = object : PortfolioListItem {}
}

/** The header's actions row: a button per action, a grey box per ActionShimmerItem; a tap goes to [onAction]. */
class PortfolioActionsAdapter(private val onAction: (PortfolioListItem) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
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
        if (item is ActionShimmerItem) {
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
            PortfolioBuyAction.a -> R.string.portfolios_page_action_buy
            else -> R.string.portfolios_page_action_more
        })
        view.setOnClickListener { onAction(item) }
    }
}

/** The page's pager: the assets page first, the others put in or taken out at their index by [setPage]. */
class PortfoliosPagerAdapter(fragment: Fragment, private val pages: MutableList<Fragment>) : FragmentStateAdapter(fragment) {
    private val ids = pages.map { nextId++ }.toMutableList()

    /** Puts [page] at [index] (replacing the page of its kind there) when [show], else takes that kind out; then [onSet]. */
    fun setPage(show: Boolean, page: Fragment, index: Int, onSet: () -> Unit) {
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
class PortfoliosTabConfigurator private constructor() {
    fun configure(tab: TabLayout.Tab, position: Int, pager: ViewPager2) {
        tab.text = (pager.adapter as? PortfoliosPagerAdapter)?.title(pager.context, position)
    }

    companion object {
        @JvmField val a = PortfoliosTabConfigurator()

        @JvmStatic
        fun attach(tabs: TabLayout, pager: ViewPager2, configurator: PortfoliosTabConfigurator) {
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

/** The host of the assets page: it opens the currency choice. */
interface AssetsPageHost {
    fun openCurrencyChoice()
}

/** What the host hands its protocols page (a refresh of portfolio [ProtocolsPageRefresh.portfolioId]) and NFT page (of [NftPageRefresh.portfolioId]). */
class ProtocolsPageRefresh(@JvmField val a: Any?, @JvmField val portfolioId: String?, @JvmField val kind: Int)

class NftPageRefresh(@JvmField val a: Any?, @JvmField val b: Any?, @JvmField val portfolioId: String?, @JvmField val kind: Int)
