// The rest of TaskDispatcher: every interface and kind but the activity results 16 (MoreFragment), 17 (the CSV
// edit form's picked file), 12 (the exchange edit form's scanned QR), 3 (a picked QR image, with ScanQrFragment), the
// coin news tabs' scroll, the onboarding search's focus, the Realm.Transaction kinds 18-21 (User, Installation, object
// array, delete) and the last (ManagePortfoliosFragment), which stand in TaskDispatcher.kt. They wait for their screens and classes (
// exchange / CSV portfolio editing, protocols, and R8-merged library internals);
// each goes back into TaskDispatcher's when as its target compiles, then this file is deleted.
// The rest is R8-merged library code: ExoPlayer / Media3 (getPosition, accept, apply 14 and
// else), datatransport (apply 4, sendRequest, run), Compose snapshots (unregister), CameraX (attach).
package app.dispatch4

import actions.ActionListener
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Build
import android.os.Parcelable
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.viewModelScope
import net.api.HttpMethod
import collectionops.ListOps
import com.fenmetix.crypto.R
import com.fenmetix.crypto.billing.manage_portfolios.fragment.ManagePortfoliosFragment
import com.fenmetix.crypto.coin_details.news.CoinNewsFragment
import com.fenmetix.crypto.coin_details.news.CoinTeamUpdatesFragment
import com.fenmetix.crypto.home.more.MoreFragment
import com.fenmetix.crypto.home.more.coin_black_list.CoinBlackListActivity
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.onboarding.fragment.OnboardingCoinSelectionFragment
import com.fenmetix.crypto.portfolio.defi.model.ProtocolDetailsIntentModel
import com.fenmetix.crypto.portfolio.defi.model.ProtocolModel
import compat.IntentExtras
import consumers.ValueConsumer
import databinding.OnboardingCoinSelectionBinding
import encoding.CueSerializer
import eventstore.EventStore
import eventstore.StoreFunction
import extensions.FragmentExtensions
import extractors.ExtractorEntry
import extractors.ExtractorFactory
import futures.Completer
import futures.CompleterResolver
import guard.GuardedBlock
import handlers.CompletionHandler
import immutables.FixedListBuilder
import jobs.JobFilter
import jobs.JobSource
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listutil.Lists
import logs.DropReason
import media.PositionMapper
import media.StreamInfo
import news.NewsActions
import observers.ChangeObserver
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import output.SampleConsumer
import app.portfolio3.PortfoliosViewModel
import preview.TextureViewState
import protocols.ProtocolClicked
import protocols.ShowAllClicked
import protocolsui.ProtocolsViewModel
import app.callbacks.ResponseHandler
import result.ResultCallback
import runtime.EventContext
import runtime.EventSender
import search.FocusListener
import snapshots.SnapshotRegistry
import sources.SourceHolder
import streams.StreamEmitter
import streams.StreamSource
import strings.StringJoins
import subtitles.EncodedSample
import subtitles.SubtitleWriter
import subtitles.TimedCues
import tracks.TrackEntry
import tracks.TrackSelectorState
import transport.EventPayload
import transport.EventPriority
import camera.PendingFuture
import camera.SurfaceOutputState

/**
 * Shared implementation of several callback interfaces.
 * [kind] selects the behaviour and [target] is the object it acts on.
 */
class TaskDispatcher(
    target: Any?,
    kind: Int,
) : GuardedBlock,
    ActionListener,
    ResultCallback,
    StoreFunction,
    StreamSource,
    CompleterResolver,
    ValueConsumer,
    PositionMapper,
    SampleConsumer {


    val kind: Int
    val target: Any?

    init {
        this.kind = kind
        this.target = target
    }

    override fun getPosition(timeUs: Long): Long {
        val info = target as StreamInfo
        // Maps a time in microseconds to a sample index: rate is samples per second, so timeUs *
        // rate / 1000000 is the index, clamped into 0..count-1. For example, timeUs 2500000 at
        // rate 44100 gives 110250, and with count 100000 that is clamped to 99999. A count of 0
        // gives an upper bound of -1. The multiplication runs before the division so sub-second
        // times keep their precision, at the cost of overflow for very large timeUs * rate.
        return Numbers.constrain(timeUs * info.rate / 1000000L, 0L, info.count - 1L)
    }

    override fun accept(value: Any?) {
        val timedCues = value as TimedCues
        when (kind) {
            22 -> {
                val writer = target as SubtitleWriter
                val startTimeUs = timedCues.startTimeUs
                // Fails with a NullPointerException when the writer has no encoder, before any
                // sample is built or stored.
                writer.encoder!!
                val cues = timedCues.cues
                val data = CueSerializer.serialize(timedCues.durationUs, cues)
                val sample = EncodedSample(startTimeUs, data)
                // Every sample is kept in the writer's list, even when it is not written now
                // because it lies before the seek time.
                writer.samples.add(sample)
                val seekTimeUs = writer.seekTimeUs
                // -9223372036854775807 marks an unset seek time
                if (seekTimeUs == -9223372036854775807L || timedCues.startTimeUs >= seekTimeUs ||
                    timedCues.startTimeUs + timedCues.durationUs > seekTimeUs
                ) {
                    writer.write(sample)
                }
            }

            else -> {
                (target as FixedListBuilder).add(timedCues)
            }
        }
    }

    override fun apply(input: Any?): Any? {
        when (kind) {
            4 -> {
                val cursor = input as Cursor
                val store = target as EventStore
                // Each row is read as column 0 = id and column 1 = name, so the query feeding this
                // cursor must select them in that order. Every row is recorded as dropped for
                // MESSAGE_TOO_OLD, and an empty cursor records nothing.
                while (cursor.moveToNext()) {
                    val id = cursor.getInt(0)
                    val name = cursor.getString(1)
                    store.recordLogEventDropped(id, DropReason.MESSAGE_TOO_OLD, name)
                }
                return null
            }
            14 -> {
                val entry = input as TrackEntry
                // The cast only checks the target's type. The entry is passed through unchanged.
                target as TrackSelectorState
                return entry
            }
            else -> {
                val entry = input as ExtractorEntry
                target as ExtractorFactory
                return entry
            }
        }
    }

    // onAction (the DeFi list's clicks) stands in TaskDispatcher.onItemClick (src/main/java).

    fun unregister() {
        val observer = target as ChangeObserver
        // The observer list is replaced by a new list without the observer rather than changed in
        // place. It is done under the registry lock so concurrent registrations do not lose
        // updates.
        synchronized(SnapshotRegistry.lock) {
            SnapshotRegistry.applyObservers = ListOps.without(
                SnapshotRegistry.applyObservers as Iterable<*>, observer
            )
        }
    }

    fun sendRequest(bytes: ByteArray?) {
        val payload = EventPayload(bytes, EventPriority.DEFAULT, null)
        // The handler 7 and the DEFAULT priority are fixed for every payload sent from here.
        val handler = CompletionHandler(7)
        (target as EventSender).send(payload, handler)
    }

    override fun run(): Any? {
        when (kind) {
            0 -> {
                val store = (target as EventUploader).eventStore as EventStore
                val database = store.getDb()
                // The delete and the timestamp update run in one transaction, so the dropped-event
                // log is cleared only if the upload time is recorded too. endTransaction in
                // finally rolls back unless setTransactionSuccessful was reached.
                database.beginTransaction()
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    // The clock value is built into the SQL text instead of bound. It is a number
                    // taken from the store's clock.
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime())
                        .execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return null
            }
            else -> {
                val rescheduler = target as WorkRescheduler
                // Every context matched by the filter is rescheduled with attempt 1 and false.
                for (context in (rescheduler.eventStore as EventStore).query(JobFilter(18)) as Iterable<EventContext>) {
                    rescheduler.workScheduler.schedule(context, 1, false)
                }
                return null
            }
        }
    }

    // onResult kind 3 (the QR scanner's picked image) stands in TaskDispatcher.kt.

    // onScrollChange (the coin news tabs, kinds 7 and the other) stands in TaskDispatcher.kt.

    // onFocusChanged (the onboarding coin search) stands in TaskDispatcher.kt.

    override fun subscribe(emitter: StreamEmitter) {
        (target as SourceHolder).source as JobSource
    }

    override fun attach(completer: Completer): Any? {
        when (kind) {
            10 -> {
                val future = target as PendingFuture
                // The completer is stored so the future can be completed later. The returned
                // string only serves as a debug label.
                future.completer = completer
                return "SettableFuture hashCode: " + future.hashCode()
            }
            11 -> {
                (target as SurfaceOutputState).closeCompleter = completer
                return "SurfaceOutputImpl close future complete"
            }
            else -> {
                (target as TextureViewState).nextFrameCompleter.set(completer)
                return "textureViewImpl_waitForNextFrame"
            }
        }
    }
}
