package coin.exchange

import app.analytics.dpToPx
import app.analytics.setLayoutHeight
import app.privelia.PriveLiaListItem as IconTextRowListItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.exchange.PriveLiaFragment
import com.fenmetix.crypto.portfolio.link_sharing.DorleLorActivity
import com.fenmetix.crypto.portfolio_analytics.components.fragment.ItemsListFragment
import com.fenmetix.crypto.home.new_home.NewHomeFragment
import com.walletconnect.UserPrefs

/**
 * Adapter data observer shared by several screens; [kind] selects the behaviour for [target].
 * Kinds 1 to 4, 6, 8 and 9 (the circle indicator, the lifecycle helper, the shared-portfolio list (its insert stands
 * here), the nested adapter wrapper, the date picker, the portfolio pager and the portfolio selection) are in
 * ForwardingObserver.2.kt with their screens; kind 5 is the items list, kind 7 the new home's second page
 * (AppPreferences.getHomePageType there is UserPrefs.getHomePageType, built by nothing).
 */
class ForwardingObserver(private val target: Any, private val kind: Int) : RecyclerView.AdapterDataObserver() {
    /**
     * Every callback branches on kind and ignores kinds it does not list. The exception is the
     * payload variant of onItemRangeChanged, whose default forwards to the two-argument variant.
     */
    override fun onChanged() {
        when (kind) {
            0 -> { // PriveLiaFragment: initial scroll to pre-selected pair
                val fragment = target as PriveLiaFragment
                // The flag is cleared after the first change even if nothing is selected, so later
                // updates never scroll again.
                if (fragment.viewModel.isInitialLoad) {
                    val items = fragment.viewModel.pairs.value
                    if (items != null) {
                        val selected = items.firstOrNull { it is IconTextRowListItem && it.showCheck }
                        // Only the first checked row counts, and only when it sits past position
                        // 1. Example: index 5 scrolls to row 5, placed 110dp below the top.
                        if (selected != null && items.indexOf(selected) > 1) {
                            val layoutManager =
                                    (fragment.binding.recyclerView.layoutManager as LinearLayoutManager)
                            layoutManager.scrollToPositionWithOffset(items.indexOf(selected), fragment.dpToPx(110))
                        }
                    }
                    fragment.viewModel.isInitialLoad = false
                }
            }
            5 -> { // ItemsListFragment: wrap the root height
                val root = (target as ItemsListFragment).binding.root
                // -2 matches ViewGroup.LayoutParams.WRAP_CONTENT.
                root.setLayoutHeight(-2)
            }
            7 -> { // NewHomeFragment: open the second page
                // Home page type 2 opens page index 1.
                if (UserPrefs.getHomePageType() == 2) {
                    (target as NewHomeFragment).binding.viewPager.currentItem = 1
                }
            }
            else -> {}
        }
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        when (kind) {
            // Nothing registers kind 3: DorleLorActivity scrolls to the end of its links list (it has no binding;
            // its binding.secondaryView is the link_list RecyclerView)
            3 -> {
                val activity = target as DorleLorActivity
                val lastIndex = activity.getAdapter().itemCount - 1
                activity.findViewById<RecyclerView>(R.id.link_list).scrollToPosition(lastIndex)
            }
            else -> {}
        }
    }
}
