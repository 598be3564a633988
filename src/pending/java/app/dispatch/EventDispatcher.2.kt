// The rest of EventDispatcher: its interfaces and kinds whose classes are not in the build
// (camera, Firebase in-app messaging and datatransport, ExoPlayer, jsoup, the home coin lists' fragment
// results, the alert/tax/insights/limits/filter activity results). The okhttp factory, the exchange
// search's result (kind 6), the insights charts' result (kind 22), the account limits' result (kind 26), the alert
// form's pair (kind 1), the tax report sheet's (kind 21) and reload() are in EventDispatcher.kt. Goes back into it
// as they compile, then this file is deleted.
// What stays here is R8-merged library code (not to be forced in): Firebase In-App Messaging's
// contextual triggers / test-device check (accept 23 and else) and display registrar (create), CameraX image
// readers (d), datatransport's SQLite event store (execute 28 and else), ExoPlayer (convert, onDisplayChanged),
// jsoup's text collector (onExit), concurrent-futures (attachCompleter). The app's kinds wait for classes in no
// built file: 14/15/16 (old_home.coin_list HomeCoinsListFragment / HomeFavoritesFragment, pending, and
// HomeTopGainersLosersFragment, built, whose kind 16 is the coin filter sheet's result), the coin filter's result (HomeCoinsFilterFragment, in no file),
// onPortfolioSelected (the built PortfolioSelectionView reports picks through its own
// lambda and has no selectionListener; portfolio.PortfolioSelectionListener is in no file).
package app.dispatch

import activityresult.ResultCallback
import alerts.CreateAlertViewModel
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Display
import androidx.activity.result.ActivityResult
import androidx.camera.core.impl.U_2
import androidx.camera.core.impl.V
import androidx.fragment.app.q0_2
import androidx.lifecycle.viewModelScope
import camera.CaptureCounter
import camera.EventSink
import camera.SinkEvent
import cameralogging.CameraLogger
import camerautil.ActionListFactory
import campaigns.ContextualTriggerManager
import campaigns.DeferredValueHolder
import campaigns.TestDeviceHelper
import capture.RequestCompleteHolder
import coins.CoinListener
import collection.CollectionRequest
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreatePriceLimitAlertFragment
import com.fenmetix.crypto.home.old_home.coin_list.fragment.HomeCoinsListFragment
import com.fenmetix.crypto.home.old_home.coin_list.fragment.HomeFavoritesFragment
import com.fenmetix.crypto.home.old_home.coin_list.fragment.HomeTopGainersLosersFragment
import com.fenmetix.crypto.home.old_home.filters.home_coin_filter.HomeCoinsFilterFragment
import com.fenmetix.crypto.models.PriveLia
import com.fenmetix.crypto.models.UISettings
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.selection_view.PortfolioSelectionView
import com.fenmetix.crypto.cyderix.CydeRixBottomSheetFragment
import com.fenmetix.crypto.search_bar.CSSearchView
import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplayRegistrar
import compat.BundleCompat
import components.ImagePicker
import compose.ComposeSupport
import cursor.CursorHandler
import deferred.ProviderHandler
import deferred.ValueProvider
import eventstore.EventStore
import app.filters.coins.FilterViewModel
import futures.Completer
import futures.RequestListener
import history.SearchHistoryStore
import java.io.Serializable
import kotlinx.coroutines.launch
import logs.Logger
import media.FrameRateConfig
import mediacommon.Assertions
import mediautil.MediaUtil
import metrics.EventDropCount
import nodes.ContextualEntry
import nodes.DataNode
import nodes.Node
import nodes.TextNode
import portfolio.PortfolioSelectionListener
import reactive.ValueConsumer
import seek.ViewModelListener
import sessions.AnalyticsSession
import snapshots.SessionSnapshot
import app.taxreport.LoadStatusCoroutine
import app.taxreport.CydeRixViewModel
import transport.CriticalSection
import traversal.PinnedSource
import triggers.AnalyticsEvent
import video.VideoFrameHelper

/**
 * One listener object shared by many call sites; [kind] selects which callback body runs.
 */
class EventDispatcher(val target: Any, val kind: Int) : ViewModelListener, ResultCallback, RequestListener,
    CoinListener, ComposeSupport, PinnedSource, PortfolioSelectionListener, EventSink, U_2,
    q0_2, ValueConsumer, ProviderHandler, CriticalSection {

    /**
     * Multiplies value by the config's sampleRate, divides by 1,000,000, then clamps the result to
     * 0..totalSamples-1. For example, value 500,000 at sampleRate 44,100 gives 22,050, which
     * becomes 9,999 when totalSamples is 10,000.
     */
    override fun convert(value: Long): Long {
        val config = target as FrameRateConfig
        return MediaUtil.constrainValue(value * config.sampleRate / 1000000L, 0L, config.totalSamples - 1L)
    }

    /**
     * Every kind casts o to SessionSnapshot first. Kind 23 registers trigger event names; any
     * other kind runs the test-device check on the same sessions.
     */
    override fun accept(o: Any) {
        val snapshot = o as SessionSnapshot
        when (kind) {
            23 -> {
                val manager = target as ContextualTriggerManager
                // A set, so an event name used by triggers in several sessions is registered once.
                val eventNames = HashSet<String>()
                val iterator = snapshot.getSessions().iterator()
                while (iterator.hasNext()) {
                    for (trigger in (iterator.next() as AnalyticsSession).getTriggers() as Iterable<AnalyticsEvent>) {
                        // TextUtils.isEmpty treats null as empty, so triggers with a null or empty
                        // event name add nothing.
                        if (!TextUtils.isEmpty(trigger.getEvent().getName())) {
                            eventNames.add(trigger.getEvent().getName())
                        }
                    }
                }
                // Only a warning is logged here; the set passed to registerEventNames below is the
                // same whatever its size.
                if (eventNames.size > 50) {
                    Logger.warn("Too many contextual triggers defined - limiting to 50")
                }
                // Logs the whole set before handing it to the manager's registrar.
                Logger.info("Updating contextual triggers for the following analytics events: $eventNames")
                manager.eventRegistrar.registerEventNames(eventNames)
                return
            }
            else -> {
                // The default branch serves every kind other than 23.
                val helper = target as TestDeviceHelper
                // Once a device is marked as a test device, later calls do nothing: no counting
                // and no session scan.
                if (!helper.isTestDevice) {
                    val freshInstall = helper.isFreshInstall
                    val preferences = helper.preferences
                    // Because && short-circuits, fetchCount only rises while the install is still
                    // fresh. When the pre-increment reaches 5 (for example 4 becoming 5), the flag
                    // is cleared in memory and in preferences, so later calls stop counting.
                    if (freshInstall && ++helper.fetchCount >= 5) {
                        helper.isFreshInstall = false
                        preferences.setBoolean("fresh_install", false)
                    }
                    // The first test session found marks the device, persists the flag and
                    // returns, so the remaining sessions are not checked.
                    for (session in snapshot.getSessions()) {
                        if ((session as AnalyticsSession).isTestSession()) {
                            helper.isTestDevice = true
                            preferences.setBoolean("test_device", true)
                            Logger.warn("Setting this device as a test device")
                            return
                        }
                    }
                }
                return
            }
        }
    }

    /**
     * Overwrites any earlier value in the holder with whatever the provider yields now.
     */
    override fun handle(provider: ValueProvider) {
        val holder = target as DeferredValueHolder
        holder.value = provider.get()
    }

    /**
     * Kind 9 counts the image under the counter's lock, then hands the reader to the counter
     * outside that lock. Any other kind discards an image it finds.
     */
    override fun d(imageReader: V) {
        when (kind) {
            9 -> {
                val counter = target as CaptureCounter
                synchronized(counter.lock) {
                    counter.pendingImages++
                }
                counter.d(imageReader)
                return
            }
            else -> {
                // Takes the next image from the reader. If there was one, it logs the image and
                // closes it so it is released.
                try {
                    val image = imageReader.e()
                    if (image != null) {
                        ActionListFactory.ensureInitialized()
                        CameraLogger.warn(
                            "CaptureNode",
                            "Discarding ImageProxy which was inadvertently acquired: $image"
                        )
                        image.close()
                    }
                } catch (e: IllegalStateException) {
                    // ignored
                }
                return
            }
        }
    }

    /**
     * Both kinds work inside one transaction on the store's database. setTransactionSuccessful is
     * reached only when everything before it succeeds, and endTransaction always runs in finally.
     */
    override fun execute(): Any? {
        val source = target
        when (kind) {
            28 -> {
                val store = source as EventStore
                // The map and the history store go to the cursor handler along with the store. Its
                // result, cast to EventDropCount, is what this kind returns.
                val historyStore = SearchHistoryStore(4)
                val droppedCounts = HashMap<Any, Any>()
                val database = store.getDatabase()
                database.beginTransaction()
                val dropCount = try {
                    val counts = EventStore.tryWithCursor(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()
                        ), CollectionRequest(store, droppedCounts, historyStore, 10)
                    ) as EventDropCount
                    // Marked successful only after the cast succeeds, so a failure ends the
                    // transaction without committing it.
                    database.setTransactionSuccessful()
                    counts
                } finally {
                    database.endTransaction()
                }
                return dropCount
            }
            else -> {
                val store = source as EventStore
                // The cutoff is current time minus the clean-up age. For example, time 1,000,000
                // and age 200,000 give cutoff 800,000, so rows with timestamp_ms below 800,000 are
                // counted per transport_name and then deleted.
                val cutoff = store.clock.getTime() - store.config.eventCleanUpAge
                val database = store.getDatabase()
                database.beginTransaction()
                val deleted = try {
                    // One argument array is used by both the count query and the delete, so both
                    // use the same boundary inside the same transaction.
                    val selectionArgs = arrayOf(cutoff.toString())
                    EventStore.tryWithCursor(
                        database.rawQuery(
                            "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                            selectionArgs
                        ), CursorHandler(store, 4)
                    )
                    // The number of rows delete reports becomes the value returned by execute.
                    val count = database.delete("events", "timestamp_ms < ?", selectionArgs)
                    database.setTransactionSuccessful()
                    count
                } finally {
                    database.endTransaction()
                }
                return deleted
            }
        }
    }

    /**
     * The bundle and requestKey are not read. Each kind refreshes the main view model, reloads the
     * coins, then notifies the list controller if one exists. Kind 14 is the coin list, kind 15
     * the favorites, and any other kind the top gainers and losers.
     */
    override fun f(bundle: Bundle, requestKey: String) {
        when (kind) {
            14 -> {
                val fragment = target as HomeCoinsListFragment
                fragment.getMainViewModel().refresh()
                fragment.reloadCoins()
                fragment.listController?.notifyDataChanged()
                return
            }
            15 -> {
                val fragment = target as HomeFavoritesFragment
                fragment.getMainViewModel().refresh()
                fragment.reloadCoins()
                fragment.listController?.notifyDataChanged()
                return
            }
            else -> {
                val fragment = target as HomeTopGainersLosersFragment
                fragment.getMainViewModel().refresh()
                fragment.reloadCoins()
                fragment.listController?.notifyDataChanged()
                return
            }
        }
    }

    /**
     * Every kind takes the same branch. Only resultCode -1 applies the chosen UI setting to the
     * filter view model and then refreshes it; any other code does nothing.
     */
    override fun onResult(o: Any) {
        val result = o as ActivityResult
        when (kind) {
            else -> {
                val fragment = target as HomeCoinsFilterFragment
                if (result.resultCode == -1) {
                    val viewModel: FilterViewModel = fragment.getViewModel()
                    val data = result.data
                    // A missing data intent or a missing extra gives a null id, and that null is
                    // what the lookup receives.
                    val settingId = data?.getStringExtra("extra_key_ui_setting_id")
                    val settings = RealmQueries.findById(UISettings::class.java, settingId) as UISettings?
                    viewModel.applySettings(settings!!, false, viewModel.currentSelection)
                    viewModel.refresh()
                }
                return
            }
        }
    }

    /**
     * Nothing happens on entering a node; text is gathered only in onExit.
     */
    override fun onEnter(node: Node, depth: Int) {}

    /**
     * Forwards the picked model to the view's selectionListener. When no listener is set, the pick
     * is dropped.
     */
    override fun onPortfolioSelected(model: PortfolioSelectionModel) {
        val view = target as PortfolioSelectionView
        view.selectionListener?.onPortfolioSelected(model)
    }

    /**
     * Derives the vsync period in nanoseconds from the display's refresh rate, and sets the offset
     * to 80% of that period. For example, 60 Hz gives 16,666,666 ns and an offset of 13,333,332
     * ns.
     */
    fun onDisplayChanged(display: Display?) {
        val helper = target as VideoFrameHelper
        if (display != null) {
            // toLong truncates the fraction, and the offset below is computed from this truncated
            // value.
            helper.vsyncDurationNs = (1E09 / display.refreshRate).toLong()
            helper.vsyncOffsetNs = helper.vsyncDurationNs * 80L / 100L
        } else {
            Assertions.warn("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            // With no display, both fields get the same fixed value instead of one derived from a
            // refresh rate.
            helper.vsyncDurationNs = -9223372036854775807L
            helper.vsyncOffsetNs = -9223372036854775807L
        }
    }

    /**
     * Appends the text of text, contextual and data nodes as each node is left; other node types
     * add nothing. The builder therefore collects text in the order the traversal exits the nodes.
     */
    override fun onExit(node: Node, depth: Int) {
        val builder = target as StringBuilder
        if (node is TextNode) {
            builder.append(node.text())
        } else if (node is ContextualEntry) {
            builder.append(node.text())
        } else if (node is DataNode) {
            builder.append(node.text())
        }
    }

    /**
     * Passes the event unchanged to the target, which must itself be an EventSink.
     */
    override fun onEvent(event: SinkEvent) {
        (target as EventSink).onEvent(event)
    }

    /**
     * Keeps the completer on the holder for later use. The returned string embeds the holder's own
     * string form.
     */
    override fun attachCompleter(completer: Completer): Any {
        val holder = target as RequestCompleteHolder
        holder.completer = completer
        return "RequestCompleteListener[$holder]"
    }

    /**
     * Delegates to the registrar's static a with the target registrar and the picker, and returns
     * whatever it builds.
     */
    override fun create(picker: ImagePicker): Any {
        return FirebaseInAppMessagingDisplayRegistrar.a(target as FirebaseInAppMessagingDisplayRegistrar, picker)
    }
}
