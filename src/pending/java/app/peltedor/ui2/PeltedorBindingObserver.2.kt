// The rest of app.peltedor.ui2.PeltedorBindingObserver. Kind 0 (the
// story header's title and spoken text) and the holder constructor are built in PeltedorBindingObserver.kt; the
// kinds below (1: PeltedorView init log, 2-3: story bar list state, else/4: the bar's list adapter with its
// list constructor) wait for the story-bar list (app.badge.PeltedorListAdapter/PeltedorViewState,
// app.dispatch2.StoryListDiffCallback, app.logging.PeltedorLogger, app.reels.ReelsListRecyclerView, the
// vertical feed's STRVerticalFeedView/PeltedorVerticalFeedView, R8's data.i0_2): the built bar is the
// PeltedorView adapter.

package app.peltedor.ui2

import android.content.Context
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import app.badge.PeltedorListAdapter
import app.badge.PeltedorViewState
import app.dispatch2.StoryListDiffCallback
import app.logging.PeltedorLogger
import app.reels.ReelsListRecyclerView
import app.reels.StoryListDiffCallbackOwner
import request.RequestType
import app.peltedor.layout.LayoutUtils
import app.peltedor.listeners.DataUpdateListener
import app.text.StringCheck
import app.tracking.DataProcessor
import app.verticalfeed.FeedDataUpdateListener
import com.fentavio.peltedor.StoryGroupListOrientation
import com.fentavio.peltedor.PeltedorView
import com.fentavio.peltedor.data.i0_2
import com.fentavio.peltedor.verticalfeed.PeltedorVerticalFeedView
import com.fentavio.peltedor.verticalfeed.core.STRVerticalFeedView
import datetime.CurrencyFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Observable delegate shared by several properties; [kind] selects how a change is applied.
 */
internal class PeltedorBindingObserver<T>(
    initialValue: T,
    val target: Any?,
    val state: Any?,
    val kind: Int,
) : ObservableProperty<T>(initialValue) {

    /**
     * Called after each change of the delegated property. parcelable and i are shared by the list
     * kinds: i is the index in the group comparison, and parcelable holds the saved scroll state.
     */
    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
        var parcelable: Parcelable? = null
        var i = 0
        when (kind) {
            1 -> {
                val peltedorView = target as PeltedorView
                // The log records only the keys of the user data, not its values.
                PeltedorLogger.log(
                    "PeltedorInit: ${peltedorView.peltedorInit.peltedorId}, labels: ${peltedorView.peltedorInit.config.labels}, " +
                            "user data: ${peltedorView.peltedorInit.config.userData.keys}, custom parameter: ${peltedorView.peltedorInit.config.customParameter}"
                )
                // Setup runs only when a peltedor id is present; a blank id leaves the view
                // unconfigured.
                if (!StringCheck.isBlankOrEmpty(
                        peltedorView.peltedorInit.peltedorId
                    )
                ) {
                    // The Context passed as state builds the price formatter, so for kinds 1 and 2
                    // state must be a Context.
                    peltedorView.peltedorInit.config.product.priceFormatter =
                        CurrencyFormatter(state as Context)
                    PeltedorView.l(peltedorView).peltedorInit = peltedorView.peltedorInit
                    val dataManager = PeltedorView.j(peltedorView)
                    val peltedorInit = peltedorView.peltedorInit
                    (dataManager.coroutineScope.value as CoroutineScope).launch(
                        block = DataProcessor(dataManager, peltedorInit, null, 2)
                    )
                    // After the data processor is launched, the language is updated and the
                    // data-update listener is installed. Only then is PeltedorView.c called with
                    // PeltedorLocalData and then PeltedorData.
                    PeltedorView.i(peltedorView).updateLanguage(
                        peltedorView.peltedorInit.config.language
                    )
                    peltedorView.peltedorInit.config.onDataUpdate = DataUpdateListener(peltedorView, 0)
                    PeltedorView.c(
                        peltedorView,
                        RequestType.PeltedorLocalData,
                        null,
                        6
                    )
                    PeltedorView.c(
                        peltedorView,
                        RequestType.PeltedorData,
                        null,
                        6
                    )
                    peltedorView.g(false)
                }
                return
            }
            // Sets up the vertical feed. The orientation is forced to Vertical before setupView,
            // but only for PeltedorVerticalFeedView. setupView runs even when the id is blank.
            2 -> {
                val view = target as STRVerticalFeedView
                if (view is PeltedorVerticalFeedView) {
                    view.peltedorVerticalFeedInit.config.orientation =
                        StoryGroupListOrientation.Vertical
                }
                view.setupView()

                // The steps below run only with a non-blank id: the formatter, tracker and data
                // processor first, then language and listener, then local data before remote data,
                // and resizing last.
                if (!StringCheck.isBlankOrEmpty(view.peltedorVerticalFeedInit.peltedorId)) {
                    view.peltedorVerticalFeedInit.config.product.priceFormatter =
                        CurrencyFormatter(state as Context)
                    view.reelsTracker.peltedorInit = view.peltedorVerticalFeedInit
                    val dataManager = view.reelsDataManager
                    val peltedorVerticalFeedInit = view.peltedorVerticalFeedInit
                    (dataManager.coroutineScope.value as CoroutineScope).launch(
                        block = DataProcessor(
                            dataManager,
                            peltedorVerticalFeedInit,
                            null,
                            2
                        )
                    )
                    view.localizationManager.updateLanguage(view.peltedorVerticalFeedInit.config.language)
                    view.peltedorVerticalFeedInit.config.onDataUpdate = FeedDataUpdateListener(view, 0)
                    view.fetchData(RequestType.PeltedorLocalData)
                    view.fetchData(RequestType.PeltedorData)
                    view.resolveSize()
                }
                return
            }
            // Decides whether the list change needs a diff. Lists of equal size whose items are
            // pairwise the same group, in order, need no diff. A size change, or any index where
            // isSameGroup fails, runs a diff instead.
            3 -> {
                val newList = newValue as List<*>
                val oldList = oldValue as List<*>
                val adapter = target as StoryListDiffCallbackOwner
                val size = oldList.size
                val newSize = newList.size
                val recyclerView = state as ReelsListRecyclerView
                // A return@outer leaves only this run block and falls through to the diff. A plain
                // return leaves afterChange, because run is inline.
                run outer@ {
                    if (size == newSize) {
                        // Two empty lists give lastIndex -1, so the loop is skipped and they count
                        // as the same groups.
                        val lastIndex = oldList.size - 1
                        if (lastIndex >= 0) {
                            while (true) {
                                val next = i + 1
                                // For example, with old and new lists of size 3, a mismatch at
                                // index 1 stops the comparison and leads to the diff. Matches at
                                // 0, 1 and 2 end at next equal to 3, past lastIndex, and break out
                                // of the loop.
                                if (!adapter.isSameGroup(oldList[i] as i0_2, newList[i] as i0_2)) {
                                    return@outer
                                }
                                if (next > lastIndex) {
                                    break
                                }
                                i = next
                            }
                        }
                        // Same groups: only apply data that was held back, if any
                        val pendingData = recyclerView.pendingAdapterData ?: return
                        // The held data is cleared before it is applied, so it is used only once.
                        recyclerView.pendingAdapterData = null
                        recyclerView.setPeltedorAdapterData(pendingData)
                        return
                    }
                }

                // Keep the scroll position across the diff update
                val layoutManager = recyclerView.getLayoutManager()
                if (layoutManager != null) {
                    // The state stays null when there is no layout manager, and the restore below
                    // is then skipped.
                    parcelable = layoutManager.onSaveInstanceState()
                }
                val listAdapter = recyclerView.peltedorAdapter
                // The diff runs on the calling thread, and its updates are dispatched to the
                // recycler view's own adapter; the callback uses kind 6.
                DiffUtil.calculateDiff(StoryListDiffCallback(oldList, newList, adapter, 6)).dispatchUpdatesTo(listAdapter)

                // The layout manager is looked up again after dispatch, and the saved state is
                // restored onto it.
                val restoredLayoutManager = recyclerView.getLayoutManager()
                if (restoredLayoutManager != null) {
                    restoredLayoutManager.onRestoreInstanceState(parcelable)
                }
                return
            }
            else -> {
                // Applies the same same-groups check and diff as kind 3, but with a
                // PeltedorListAdapter and PeltedorViewState. This branch is reached through the
                // list constructor's kind 4.
                val newList = newValue as List<*>
                val oldList = oldValue as List<*>
                val adapter = target as PeltedorListAdapter
                val size = oldList.size
                val newSize = newList.size
                val listView = state as PeltedorViewState
                run outer@ {
                    if (size == newSize) {
                        val lastIndex = oldList.size - 1
                        if (lastIndex >= 0) {
                            while (true) {
                                val next = i + 1
                                if (!adapter.isSameGroup(oldList[i] as i0_2, newList[i] as i0_2)) {
                                    return@outer
                                }
                                if (next > lastIndex) {
                                    break
                                }
                                i = next
                            }
                        }
                        // Same groups: only apply data that was held back, if any
                        val pendingData = listView.pendingAdapterData
                        if (pendingData == null) {
                            return
                        } else {
                            listView.pendingAdapterData = null
                            // Only here, with matching groups, does held-back adapter data get
                            // applied, and it is cleared before being applied.
                            listView.setPeltedorAdapterData(pendingData)
                            return
                        }
                    }
                }
                // Keep the scroll position across the diff update
                val layoutManager = listView.getLayoutManager()
                if (layoutManager != null) {
                    parcelable = layoutManager.onSaveInstanceState()
                }
                val listAdapter = listView.peltedorAdapter
                // The diff callback uses kind 7 here, versus 6 for the reels list.
                DiffUtil.calculateDiff(
                    StoryListDiffCallback(
                        oldList,
                        newList,
                        adapter,
                        7
                    )
                ).dispatchUpdatesTo(listAdapter)
                val restoredLayoutManager = listView.getLayoutManager()
                if (restoredLayoutManager != null) {
                    // Restoring after dispatchUpdatesTo keeps the scroll position the list had
                    // before the diff.
                    restoredLayoutManager.onRestoreInstanceState(parcelable)
                    return
                } else {
                    return
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    constructor(holder: StoryViewHolder, header: PeltedorHeaderContainer) :
            this(null as T, holder, header, 0)

    /**
     * Starts at an empty list. A first non-empty assignment therefore runs a diff from empty,
     * while a first empty one only applies any held-back data.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(adapter: PeltedorListAdapter, listView: PeltedorViewState) :
            this(emptyList<Any?>() as T, adapter, listView, 4)
}
