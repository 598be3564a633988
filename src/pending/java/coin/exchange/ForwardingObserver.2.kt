// The rest of coin.exchange.ForwardingObserver (built with kind 0, the pair picker's scroll, kind 3, DorleLorActivity's
// list scrolled to its end (binding.secondaryView is its link_list RecyclerView), kind 5, the items list's height, and
// kind 7, the new home's second page (AppPreferences.getHomePageType = com.walletconnect.UserPrefs.getHomePageType)).
// What each kind here needs: 1 me.relex
// CircleIndicator3 (not a dependency); 2 app.lifecycle.LifecycleHelper and 4 androidx W_2 / app.adapters.AdapterController /
// app.news.StoryAdapter (in no file); 6 app.datepicker.DatePickerHolder
// (the built app.ui.picker.DatePickerHolder has no onDataChanged);
// 8 PortfolioFragment.binding()/api() (the built fragment has neither); 9 PortfolioSelectionFragment.onListEmpty/refresh/
// layoutManager and its view model's items/scrollToSelected/pendingPosition/pendingOffset/pendingFlag/isFiltered (not built).
// Nothing built constructs these kinds (only PriveLiaFragment, with kind 0).

package coin.exchange

import app.adapters.AdapterController
import app.analytics.dpToPx
import app.datepicker.DatePickerHolder
import app.privelia.IconTextRowListItem
import app.lifecycle.LifecycleHelper
import app.news.StoryAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.W_2
import com.fenmetix.crypto.portfolio.link_sharing.DorleLorActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionFragment
import me.relex.circleindicator.CircleIndicator3

/**
 * Adapter data observer shared by several screens; [kind] selects the behaviour for [target].
 */
class ForwardingObserver(private val target: Any, private val kind: Int) : RecyclerView.AdapterDataObserver() {
    /**
     * Kinds 1 and 2 also run this method from every range callback below, so their handling covers
     * any kind of change; kinds with no branch here, such as 8, ignore a full data-set change.
     */
    override fun onChanged() {
        when (kind) {
            1 -> { // CircleIndicator3: rebuild the indicators when the page count changes
                val indicator = target as CircleIndicator3
                val viewPager = indicator.k
                // Nothing happens while k is null or while the pager's adapter count already
                // equals the indicator's child count; a null adapter counts as 0. Example: 3
                // pages, 5 children and j = 4 give 4 < 3 false, so j becomes -1 before a(3,
                // currentItem) runs.
                if (viewPager != null) {
                    val itemCount = viewPager.adapter?.itemCount ?: 0
                    if (itemCount != indicator.childCount) {
                        if (indicator.j < itemCount) {
                            indicator.j = indicator.k.currentItem
                        } else {
                            indicator.j = -1
                        }
                        indicator.a(indicator.k.adapter?.itemCount ?: 0, indicator.k.currentItem)
                    }
                }
            }
            // Called for every event of kind 2, because each range callback forwards kind 2 here.
            2 -> (target as LifecycleHelper).refresh(true)
            4 -> { // nested adapter wrapper
            val repository = target as W_2
                // A full change resets e to c's whole item count, where range events only adjust
                // it, and then notifies the outer adapter in full.
                repository.e = repository.c.itemCount
                val holder: AdapterController = repository.d
                (holder.adapter as StoryAdapter).notifyDataSetChanged()
                holder.update()
            }
            6 -> (target as DatePickerHolder).onDataChanged() // DatePickerHolder
            // One of two scroll restores is applied, and its request is cleared afterwards so that
            // the next data change does not repeat it.
            9 -> { // PortfolioSelectionFragment: restore the scroll position
                val fragment = target as PortfolioSelectionFragment
                fragment.onListEmpty(fragment.viewModel.items.isEmpty())
                fragment.refresh()
                val items = fragment.viewModel.items
                if (fragment.viewModel.scrollToSelected) {
                    if (items != null) {
                        val anchorPosition = items.indexOfFirst { it.id == fragment.viewModel.selectedId }
                        val offset = fragment.dpToPx(44)
                        // Example: selectedId matching no item gives -1, so the list scrolls to
                        // position 0 with a 44 dp offset.
                        fragment.layoutManager?.scrollToPositionWithOffset(if (anchorPosition == -1) 0 else anchorPosition, offset)
                    }
                    fragment.viewModel.scrollToSelected = false
                } else {
                    val position = fragment.viewModel.pendingPosition
                    if (position != null) {
                        val index = if (fragment.viewModel.pendingFlag && !fragment.viewModel.isFiltered) {
                            fragment.viewModel.pendingFlag = false
                            // With pendingFlag set and no filter, a first visible position of 0 or
                            // 1 (or no layout manager) sends the scroll to 0. Example: first
                            // visible 1 and pending 7 give 0, while first visible 5 keeps 7.
                            if ((fragment.layoutManager?.findFirstVisibleItemPosition() ?: 0) < 2) 0 else position
                        } else position
                        val offset = fragment.viewModel.pendingOffset ?: 0
                        fragment.layoutManager?.scrollToPositionWithOffset(if (index == -1) 0 else index, offset)
                        // Both pending values are cleared together, so a stale offset is never
                        // paired with a later position.
                        fragment.viewModel.pendingPosition = null
                        fragment.viewModel.pendingOffset = null
                    }
                }
            }
            else -> {}
        }
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        when (kind) {
            // For kinds 1 and 2, inserts, changes, moves and removes are all handled as a full
            // change.
            1, 2 -> onChanged()
            // 3 (DorleLorActivity: scroll to the end of the list) is in ForwardingObserver.kt
            4 -> { // nested adapter wrapper
            val repository = target as W_2
                repository.e += itemCount
                val holder: AdapterController = repository.d
                // Local positions are shifted by the holder's offset for repository. Example:
                // offset 3 and an insert at 0 of 2 items become notifyItemRangeInserted(3, 2) on
                // the outer adapter.
                val offset = holder.offset(repository)
                (holder.adapter as StoryAdapter).notifyItemRangeInserted(positionStart + offset, itemCount)
                // update runs after an insert only once e is above zero and c uses
                // PREVENT_WHEN_EMPTY; the removal branch checks the opposite bound.
                if (repository.e > 0
                    && repository.c.stateRestorationPolicy == RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY) {
                    holder.update()
                }
            }
            6 -> (target as DatePickerHolder).onDataChanged() // DatePickerHolder
            else -> {}
        }
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        when (kind) {
            1, 2 -> onChanged()
            4 -> { // nested adapter wrapper
            val repository = target as W_2
                val holder: AdapterController = repository.d
                // The two-argument change is forwarded with a null payload.
                val offset = holder.offset(repository)
                (holder.adapter as StoryAdapter).notifyItemRangeChanged(positionStart + offset, itemCount, null)
            }
            6 -> (target as DatePickerHolder).onDataChanged() // DatePickerHolder
            // Kind 8 reacts only to range changes, by jumping without animation to the position
            // that api() reports.
            8 -> { // PortfolioFragment: select the current tab
            val fragment = target as PortfolioFragment
                fragment.binding().pager.setCurrentItem(fragment.api().currentPosition(), false)
            }
            else -> {}
        }
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        // Kinds with no branch fall to super, which in RecyclerView.AdapterDataObserver calls the
        // two-argument onItemRangeChanged, so kind 8 still selects its tab on a payload change.
        when (kind) {
            1 -> { // CircleIndicator3 twice
                onChanged()
                onChanged()
            }
            2 -> onChanged()
            4 -> { // nested adapter wrapper
            val repository = target as W_2
                val holder: AdapterController = repository.d
                val offset = holder.offset(repository)
                (holder.adapter as StoryAdapter).notifyItemRangeChanged(positionStart + offset, itemCount, payload)
            }
            6 -> (target as DatePickerHolder).onDataChanged() // DatePickerHolder
            else -> super.onItemRangeChanged(positionStart, itemCount, payload)
        }
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        when (kind) {
            1, 2 -> onChanged()
            4 -> { // nested adapter wrapper
            val repository = target as W_2
                val holder: AdapterController = repository.d
                // Both ends of the move are shifted by the same offset, and a single item move is
                // reported to the outer adapter.
                val offset = holder.offset(repository)
                (holder.adapter as StoryAdapter).notifyItemMoved(fromPosition + offset, toPosition + offset)
            }
            6 -> (target as DatePickerHolder).onDataChanged() // DatePickerHolder
            else -> {}
        }
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        when (kind) {
            1, 2 -> onChanged()
            4 -> { // nested adapter wrapper
            val repository = target as W_2
                // e is lowered by the removed count before the outer adapter is notified, so that
                // the emptiness check below sees the new value.
                repository.e -= itemCount
                val holder: AdapterController = repository.d
                val offset = holder.offset(repository)
                (holder.adapter as StoryAdapter).notifyItemRangeRemoved(positionStart + offset, itemCount)
                // update runs after a removal when e drops below 1 and c uses PREVENT_WHEN_EMPTY.
                if (repository.e < 1
                    && repository.c.stateRestorationPolicy == RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY) {
                    holder.update()
                }
            }
            6 -> (target as DatePickerHolder).onDataChanged() // DatePickerHolder
            else -> {}
        }
    }

    override fun onStateRestorationPolicyChanged() {
        when (kind) {
            // Only kind 4 reacts to a policy change; every other kind ignores it.
            4 -> (target as W_2).d.update()
            else -> {}
        }
    }

}
