// The rest of app.dispatch2.PeltedorPropertyObserver: kind 8's veto, the constructors for owners not in the
// build and the afterChange kinds 0, 1, 5-11, 18 and 20-23 (no built or pending file constructs them). Each goes back into
// PeltedorPropertyObserver.kt once its owner builds; kinds 2, 3, 4, 12, 13, 14, 15, 16, 17 and 19 are there.

package app.dispatch2

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import app.account.ClickRouter
import app.callbacks2.DispatchClickListener
import app.badge.Size2
import app.badge.SizeResolver
import app.badge.PeltedorViewState
import app.counter.StoryCounterHolder
import app.data.ReelsDataManager
import app.diff.StoryLayerListHolder
import app.diff.StoryListDiffCallback
import app.format.formatCount
import app.ui.factory.StoryLayerListHolderDiff
import app.likes.StoryLayerCounterHolder
import app.likes.StoryLikeCounterHolder
import app.reels.ReelsListRecyclerView
import app.brinonex.CustomAlertsRecycler
import app.brinonex.ProgressTimer
import app.brinonex.ReelsGroupAdapter
import app.peltedor.ui4.LongPressSeekHandler
import app.peltedor.ui4.PlayerState
import app.peltedor.ui4.RecyclerViewHost
import app.peltedor.ui4.SideTapHandler
import app.peltedor.ui4.PeltedorGroupAdapter
import app.peltedor.ui4.TapHandler
import app.tracking.PeltedorViewModel
import com.fentavio.peltedor.BaseInit
import com.fentavio.peltedor.ShareType
import com.fentavio.peltedor.PeltedorView
import com.fentavio.peltedor.StoryGroupType
import com.fentavio.peltedor.StoryType
import com.fentavio.peltedor.data.i0_2
import com.fentavio.peltedor.verticalfeed.core.STRVerticalFeedView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import Sn.n_2

// One observer type for many delegated properties; `kind` selects the owner and the reaction.
class PeltedorPropertyObserver(
        val kind: Int,
        initialValue: Any?,
        val target: Any?
)  : ObservableProperty<Any?>(initialValue) {

    /**
     * Any kind can be built this way with the property starting at null; ObservableProperty does
     * not call afterChange for an initial value, so nothing is bound until the first assignment.
     */
    constructor(target: Any?, kind : Int) : this(kind, null, target)

    /**
     * Starting at an empty list means the first assignment to a kind 1 property is diffed against
     * nothing, so DiffUtil reports every item in it as an insertion.
     */
    constructor(target: StoryLayerListHolder) : this(1, emptyList<Any?>(), target)

    constructor(target: StoryLayerListHolderDiff) : this(5, emptyList<Any?>(), target)

    /**
     * Starting at false lets the first assignment of true count as a false-to-true transition in
     * kind 7 and fire onVisible.
     */
    constructor(target: PeltedorViewModel) : this(7, false, target)

    constructor(target: SizeResolver) : this(18, Size2.DEFAULT, target)

    constructor(target: StoryLayerCounterHolder) : this(22, emptyList<Any?>(), target)

    /**
     * Kind 23 starts at a count of 1, but the count view, enabled state and alpha are only written
     * by the first assignment after construction.
     */
    constructor(target: StoryLikeCounterHolder) : this(23, 1, target)

    override fun beforeChange(property: KProperty<*>, oldValue: Any?, newValue: Any?): Boolean {
        // Only kind 8 can veto; every other kind defers to ObservableProperty, whose default
        // accepts each change.
        return when(kind) {
            8 -> {
                // Kind 8 refuses a change by throwing rather than returning false, so the
                // assignment fails and the stored value stays the old one while the target's a is
                // true.
                return if((target as n_2).a) {
                    throw IllegalStateException("Cannot modify readonly DescriptorRendererOptions")
                }
                else {
                    true
                }
            }
            else -> super.beforeChange(property, oldValue, newValue)
        }
    }

    override fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?) {

        // Each branch casts target to its kind's owner, so a kind paired with the wrong owner
        // throws ClassCastException on the first change.
        when(kind) {
            0 -> {
                target as PortfolioAsset
                newValue as FooterViewHolder?
                PortfolioAsset.bindFooter(target, newValue)
            }
            1 -> {
                // These casts check only that the values are Lists; the element type is not
                // verified at runtime.
                oldValue as List<Any?>
                newValue as List<Any?>
                target as StoryLayerListHolder

                // calculateDiff runs on the calling thread; oldValue has to be the list the holder
                // last showed, or the dispatched insert, remove, move and change calls will not
                // line up with its rows.
                val callback = StoryListDiffCallback(oldValue, newValue, target, 0)
                val diffResult = androidx.recyclerview.widget.DiffUtil.calculateDiff(callback)

                diffResult.dispatchUpdatesTo(target)
            }
            5 -> {
                oldValue as List<Any?>
                newValue as List<Any?>
                target as StoryLayerListHolderDiff

                val callback = StoryListDiffCallback(oldValue, newValue, target, 3)
                val diffResult = androidx.recyclerview.widget.DiffUtil.calculateDiff(callback)

                diffResult.dispatchUpdatesTo(target)
            }
            6 -> {
                newValue as PeltedorViewState?
                target as PeltedorView

                PeltedorView.m(target).recyclerView = PeltedorView.n(target)
            }
            7 -> {
                // The non-null Boolean casts mean a null old or new value throws here.
                val oldValue = oldValue as Boolean
                val newValue = newValue as Boolean

                // Fires only on the false-to-true edge, so true to true and true to false do
                // nothing and repeated visible assignments call onVisible once.
                if(!oldValue && newValue) {
                    (target as PeltedorViewModel).onVisible?.invoke()
                }
            }
            9 -> {
                newValue as BaseInit?
                oldValue as BaseInit?
                target as ReelsDataManager

                target.apply {

                    cache.apply {

                        // Each collection is replaced while holding its own monitor, so code
                        // synchronizing on that same collection does not see the swap mid-read.
                        synchronized(storyMap) {
                            storyMap.value = LinkedHashMap()
                        }

                        synchronized(groupSet) {
                            groupSet.value = LinkedHashSet()
                        }

                        synchronized(viewedSet) {
                            viewedSet.value = LinkedHashSet()
                        }

                    }
                    // Updates are reset only after all three caches are emptied, and refresh runs
                    // last, so it starts from the emptied caches.
                    updates.update(null)

                    target.refresh()
                }
            }
            10 -> {
                newValue as ReelsListRecyclerView?
                oldValue as ReelsListRecyclerView?
                target as STRVerticalFeedView

                // The visibility checker is pointed at the target's current list view each time
                // this property changes.
                target.visibilityChecker.recyclerView = target._reelsListRecyclerView
            }
            11 -> {
                oldValue as List<i0_2>
                newValue as List<i0_2>
                target as CustomAlertsRecycler

                // Ads already placed before the current ad position in the old list
                val adCount = oldValue.filterIndexed { index, it -> index < target.adCount && it.g == StoryGroupType.Ad }.count()

                // Counts groups in the new list whose a is absent from the old list; each one
                // found at or before the threshold moves the ad position up by one. Example:
                // adCount 5 with 2 old ads before it gives threshold 3; a new group at index 1
                // raises adCount to 6, so the threshold becomes 4, and a second new group at index
                // 4 now counts too, ending at 7.
                newValue.filter { !oldValue.map { it.a }.contains(it.a) }.forEach {
                    if(newValue.indexOfFirst { old -> old.a == it.a } <= target.adCount - adCount) {
                        target.adCount += 1
                    }
                }


                (target.adapter as ReelsGroupAdapter).let {
                    // The diff runs only after adCount has been adjusted for the newly added
                    // groups.
                    val callback = StoryListDiffCallback(oldValue, newValue, it, 4)
                    val diffResult = androidx.recyclerview.widget.DiffUtil.calculateDiff(callback)

                    diffResult.dispatchUpdatesTo(it)
                }
            }
            18 -> {
                newValue as Size2
                oldValue as Size2

                target as SizeResolver

                // Reads the target's current size rather than newValue; a zero width or height
                // sets the matching flag, and nothing here sets either flag back to false.
                if(target.size().width == 0f) {
                    target.hasWidth = true
                }

                if(target.size().height == 0f) {
                    target.hasHeight = true
                }
            }
            20 -> {
                oldValue as List<i0_2>
                newValue as List<i0_2>
                target as RecyclerViewHost

                // Ads already placed before the current ad position in the old list
                val adCount = oldValue.filterIndexed { index, it -> index < target.adCount && it.g == StoryGroupType.Ad }.count()

                // Same shift rule as kind 11; the threshold is reread on each pass, so earlier
                // shifts widen it for later new groups.
                newValue.filter { !oldValue.map { it.a }.contains(it.a) }.forEach {
                    if(newValue.indexOfFirst { old -> old.a == it.a } <= target.adCount - adCount) {
                        target.adCount += 1
                    }
                }


                (target.adapter as PeltedorGroupAdapter).let {
                    val callback = StoryListDiffCallback(oldValue, newValue, it, 8)
                    val diffResult = androidx.recyclerview.widget.DiffUtil.calculateDiff(callback)

                    diffResult.dispatchUpdatesTo(it)
                }

            }
            21 -> {
                target as StoryCounterHolder
                // A null count is treated as 0, so the counter frame is hidden for null, zero and
                // negative counts.
                val newCount = newValue as Int? ?: 0
                val oldValue = oldValue as Int?
                target.countFrame.value.visibility = if(newCount > 0) View.VISIBLE else View.GONE

                // Animates only when both values are present and differ; when either side is null,
                // the new value is written straight into both text views.
                if(oldValue != newValue) {
                    if(oldValue != null && newValue != null) {
                        StoryCounterHolder.animate(target, oldValue, newValue)
                    } else {
                        // One of the values is missing; show the new value directly
                        target.primaryText().text = "$newValue"
                        target.secondaryText().text = "$newValue"
                    }
                }
            }
            22 -> {
                oldValue as List<Any?>
                newValue as List<Any?>

                target as StoryLayerCounterHolder
                // Same diff-and-dispatch flow as kinds 1 and 5, with the holder itself receiving
                // the updates.
                val callback = StoryListDiffCallback(oldValue, newValue, target, 9)
                val diffResult = androidx.recyclerview.widget.DiffUtil.calculateDiff(callback)
                diffResult.dispatchUpdatesTo(target)
            }
            23 -> {
                val newCount = newValue as Int
                val oldValue = oldValue as Int
                target as StoryLikeCounterHolder

                StoryLikeCounterHolder.countView(target).apply {
                    // The count is shown as a plain integer string, so 1500 appears as 1500.
                    text = newCount.toString()
                }

                // A count of zero or below disables the like button and dims it to 0.3 alpha; for
                // example 0 gives a disabled button at 0.3, while 12 gives an enabled one at 1.0.
                StoryLikeCounterHolder.likeButton(target).isEnabled = newCount > 0

                // Alpha channel
                val alpha: Float = if (newCount <= 0) {
                    0.3f
                } else {
                    1.0f
                }
                StoryLikeCounterHolder.likeButton(target).alpha = alpha

            }
            else -> super.afterChange(property, oldValue, newValue)
        }
    }
}
