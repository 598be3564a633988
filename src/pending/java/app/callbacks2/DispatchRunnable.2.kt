// The rest of app/callbacks2/DispatchRunnable.kt: the other kinds of its run() and their helpers (loadEmojiFont ...).
// Kinds 0 (the coin overview's scroll below the market cap), 12 (cancel a ScheduledFuture), 14 (cancel a Job),
// 16 (StoryListView.resetStories, R8's static form called on the instance), 18 (hide a RelativeLayout), 19
// (TextLayerView.createTextLayers) and 26 (the onboarding loader's next sync-progress request) stand in
// DispatchRunnable.kt. These kinds are R8-merged
// library and other parts' tasks (EmojiCompat font loading, a view tracker guarded by CrashGuard, receivers, pending
// jobs, story layers, ...) whose classes (app.crashguard.CrashGuard, app.deferred.DeferredAction,
// app.tracking.ViewTracker, app.emoji.EmojiLoader, app.receivers.*, app.pending.*, ...) are in no file; no built file
// constructs these kinds. Each goes back into run()'s when (kind) once its classes land.

package app.callbacks2

import android.app.Activity
import android.graphics.Typeface
import android.os.Trace
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import app.analytics.AppPreferences
import app.crashguard.CrashGuard
import app.deferred.DeferredAction
import app.delegate.TaggedDelegate
import app.dialogs.DismissableDialog
import app.emoji.EmojiLoader
import app.events.EventRegistrar
import app.dispatch4.TaskDispatcher
import app.eventstore.EventStore
import app.core.TaggedHandler
import app.images.ImagePicker
import app.input.InputEvent
import app.input.InputSession
import app.jobs.PendingJob
import app.listeners.ListenerHolder
import app.modelfilter.ModelFilter
import app.pending.ControllerHolder
import app.pending.ControllerWrapper
import app.pending.PendingState
import app.portfolio.PortfolioDataSource
import app.presenter.Presenter
import app.progress.ProgressHolder
import app.receivers.ReceiverCheck
import app.receivers.ReceiverState
import app.receivers.ReceiverTask
import app.resources.ClosableResource
import app.resources.StateHolder
import app.results.ResultCallback
import app.rootviews.RootViews
import app.session.InputMethodSession
import app.store.SearchHistoryStore
import app.stories.ui.StoryAdHolder
import app.stories.ui.TextLayerView
import app.tasks.TaskState
import app.tracking.ViewCache
import app.tracking.ViewRecorder
import app.tracking.ViewTracker
import app.tracking.ViewUtils
import app.typeface.FontProvider
import app.util.NumberPadder
import app.visibility.VisibilityState
import com.fentavio.peltedor.PeltedorView
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment
import kotlinx.coroutines.Job
import java.lang.ref.Reference
import java.nio.MappedByteBuffer
import java.util.concurrent.ScheduledFuture

/**
 * Runs one of many small deferred tasks on target, chosen by kind. target is cast to the type that
 * kind expects, so a kind paired with a target of another type throws ClassCastException.
 */
class DispatchRunnable(val target: Any?, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            1 -> {
                DeferredAction.perform(target as DeferredAction)
            }

            2 -> {
                val tracker = target as ViewTracker
                // When crash handling has turned the tracker off, the whole scan is skipped.
                if (CrashGuard.isDisabled(ViewTracker::class.java)) {
                    return
                }
                val activityRef: Reference<*> = tracker.activityRef
                // The inner catch swallows any Exception raised during the scan, so only other
                // Throwables, such as Errors, reach the outer catch and CrashGuard.handleError.
                try {
                    try {
                        // The reference is read twice; both the root view and the activity must be
                        // non-null for the scan to run.
                        val rootView = RootViews.find(activityRef.get() as Activity?)
                        val activity = activityRef.get() as Activity?
                        if (rootView != null && activity != null) {
                            val views = ViewUtils.collectViews(rootView)
                            for (view in views) {
                                if (ModelFilter.isExcluded(view)) {
                                    continue
                                }
                                val textOf = ViewUtils.textOf(view)
                                // Only views whose text has 1 to 300 characters are recorded, so
                                // empty labels and long text bodies are skipped.
                                if (textOf.length > 0 && textOf.length <= 300) {
                                    val seenAppViewsSet = ViewCache.seen
                                    val localClassName = activity.localClassName
                                    ViewRecorder.record(view, rootView, localClassName)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // failures while scanning the views are ignored
                    }
                } catch (throwable: Throwable) {
                    CrashGuard.handleError(ViewTracker::class.java, throwable)
                }
            }

            3 -> {
                val holder = target as ListenerHolder
                // One-shot delivery: the callback gets null and is then dropped, so running this
                // again does nothing.
                val callback = holder.listener as ResultCallback?

                if (callback != null) {
                    callback.onResult(null)
                    holder.listener = null
                }
            }

            4 -> {
                ReceiverTask.process(target as ReceiverTask)
            }

            5 -> {
                val state = target as ReceiverState
                val available = ReceiverCheck.check(state.flag)
                state.listener.onStateChanged(available)
            }

            6 -> {
                val pendingState = target as PendingState
                // The scheduled marker and the pending item are both cleared while the lock is
                // held. Clearing pending before flushing it keeps a later run from flushing the
                // same item again.
                synchronized(pendingState.lock) {
                    pendingState.scheduled = null
                    val pendingItem = pendingState.pending
                    if (pendingItem != null) {
                        pendingState.pending = null
                        pendingState.flush(pendingItem)
                    }
                }
            }

            7 -> {
                (target as ControllerHolder).release()
            }

            8 -> {
                (target as ControllerWrapper).handler as TaggedHandler
            }

            9 -> {
                (target as Presenter).stop()
            }

            10 -> {
                val session = target as InputSession
                session.pendingInput = null
                val queue = session.queue
                var startInput: Boolean? = null
                var showKeyboard: Boolean? = null
                val size = queue.size
                // Collapses the queued events into the final input and keyboard state
                if (size > 0) {
                    val items = queue.items
                    var index = 0
                    do {
                        val currentInputAction = items[index] as InputEvent
                        // StartInput and StopInput set both flags. ShowKeyboard and HideKeyboard
                        // change only showKeyboard, and only when StopInput is not the latest
                        // start/stop event. Example: [StartInput, HideKeyboard] gives start true
                        // and show false, so input restarts and the keyboard hides. With
                        // [StopInput, ShowKeyboard], show stays false.
                        when (currentInputAction) {
                            InputEvent.StartInput -> {
                                startInput = true
                                showKeyboard = true
                            }

                            InputEvent.StopInput -> {
                                startInput = false
                                showKeyboard = false
                            }

                            InputEvent.ShowKeyboard, InputEvent.HideKeyboard -> {
                                if (startInput != false) {
                                    showKeyboard = currentInputAction == InputEvent.ShowKeyboard
                                }
                            }

                            else -> {
                            }
                        }
                        index++
                    } while (index < size)
                }
                // The queue is cleared even when it was empty; with no events both flags stay null
                // and nothing below runs.
                queue.clear()
                val restart = (startInput == true)
                val node = session.node
                // When starting, input is restarted before focus is requested; the stop case below
                // hides the keyboard first and restarts afterwards.
                if (restart) {
                    val inputMethodManager = (node.lazy as Lazy<*>).value as InputMethodManager
                    inputMethodManager.restartInput(node.view as View)
                }
                showKeyboard?.let { show ->
                    (((node.holder as InputMethodSession).delegate as TaggedDelegate).let { delegate ->
                        if (show) {
                            delegate.requestFocusSafely()
                        } else {
                            delegate.hideKeyboard()
                        }
                    })
                }
                if (startInput == false) {
                    val inputMethodManager2 = (node.lazy as Lazy<*>).value as InputMethodManager
                    inputMethodManager2.restartInput(node.view as View)
                }
            }

            11 -> {
                (target as DismissableDialog).dismiss()
            }


            13 -> {
                (target as ResultCallback).onResult(null)
            }


            15 -> {
                // running is only ever turned off here: it becomes false when the task is both
                // running and done, and is otherwise written back unchanged.
                val state: TaskState = target as TaskState
                var isRunning: Boolean = state.running
                if (isRunning) {
                    if (state.done) {
                        isRunning = false
                    }
                }
                state.running = isRunning
            }


            17 -> {
                val holder = target as StoryAdHolder
                val onAdReady = holder.onAdReady
                val adView = holder.adView
                // 7000 is passed when there is no ad view; otherwise the value of adView.load()
                // converted to Int is passed.
                onAdReady.invoke(if (adView == null) 7000 else adView.load().toInt())
            }

            20 -> {
                val registrar = target as EventRegistrar
                // A dispatcher over this registrar, built with 1 as its second argument, is
                // registered with the registrar's event store.
                val taskDispatcher = TaskDispatcher(registrar, 1)

                val eventStore: EventStore = registrar.store as EventStore
                eventStore.register(taskDispatcher)
            }

            21 -> {
                loadEmojiFont()
            }

            22 -> {
                (target as ClosableResource).close()
            }

            23 -> {
                val stateHolder = target as StateHolder
                // The closed flag is set before finish is called.
                stateHolder.closed = true
                stateHolder.finish()
            }

            // Clears each value held in the data source's listener map; a null map is skipped.
            24 -> {
                (target as PortfolioDataSource).listeners?.values?.forEach { entry ->
                    entry.clear()
                }
            }

            25 -> {
                PeltedorView.k((target as PeltedorView))?.j0(0)
            }

            27 -> {
                (target as PendingJob).apply {
                    // The job is marked cancelled before dispatch runs.
                    cancelled = true
                    dispatch()
                }
            }

            // Same as kind 24, applied to the image picker's map.
            28 -> {
                (target as ImagePicker).map?.values?.forEach { entry -> entry.clear() }
            }

            else -> {
                // Kinds with no branch of their own land here, so their target must be a
                // ProgressHolder.
                val progressHolder = target as ProgressHolder
                val progressAlert = progressHolder.alert

                if (progressAlert != null) {
                    val visibilityState = progressAlert.state as VisibilityState
                    // The alert is dismissed only when it is neither shown nor pinned; the holder
                    // reference is cleared in every case.
                    if (!visibilityState.shown && !visibilityState.pinned) {
                        progressAlert.dismiss()
                    }
                }
                progressHolder.holder = null
            }
        }
    }

    /**
     * Loads the emoji font for the EmojiLoader target and reports either the result or the error
     * to the loader's callback, releasing the loader afterwards.
     */
    private fun loadEmojiFont() {
        val loader: EmojiLoader = target as EmojiLoader
        synchronized(loader.lock) {
            // With no callback there is nothing to report to, so the fetch is skipped; this check
            // is made under the loader's lock.
            if (loader.callback == null) {
                return
            }
        }

        try {
            val fontInfo = loader.fetchResult()
            val statusCode = fontInfo.statusCode
            if (statusCode == 2) {
                synchronized(loader.lock) { }
            }
            // Any non-zero status code fails the load; the exception is caught below and passed to
            // onError.
            if (statusCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($statusCode)")
            }
            val metadataRepo = try {
                // There are two nested trace sections. Each finally ends the inner one before the
                // outer, so beginSection and endSection stay paired even when building fails.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val typeface: Typeface? =
                    FontProvider.instance.buildTypeface(loader.context, arrayOf(fontInfo), 0)
                val buffer: MappedByteBuffer? =
                    NumberPadder.mapFile(loader.context, fontInfo.uri)
                // A missing typeface or an unmapped font file also ends in onError.
                if (buffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    SearchHistoryStore(typeface, AppPreferences.readMetadata(buffer))
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            synchronized(loader.lock) {
                // The callback is read again under the lock and may have been cleared since the
                // first check, in which case the result is dropped.
                loader.callback?.onLoaded(metadataRepo)
            }
            // release follows both the success delivery and the error delivery.
            loader.release()
        } catch (th: Throwable) {
            synchronized(loader.lock) {
                loader.callback?.onError(th)
            }
            loader.release()
        }
    }
}
