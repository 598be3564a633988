/*
 * Bundles twenty-two unrelated deferred actions, plus a fallback, into one Runnable. The kind code
 * picks the action, and each action casts target to the type it needs. run dispatches on kind, and
 * each runN reads or updates the target's fields and calls into it. Several actions loop: kind 4
 * posts itself for the next animation frame, kind 17 reposts itself every 60 seconds, kind 20
 * reposts the holder's poller every 200 ms, and kind 14 blocks in a loop on a reference queue.
 * collectInvalidatedTableIds is public and is also called by kind 7 inside a write transaction, so
 * both need target to be the same tracker type.
 */
package app.tasks2

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteException
import android.os.SystemClock
import android.view.MotionEvent
import android.view.animation.AnimationUtils
import androidx.appcompat.view.menu.MenuBuilder
import androidx.biometric.FingerprintDialogFragment
import androidx.biometric.R
import androidx.compose.ui.platform.AndroidComposeView
import androidx.viewpager.widget.ViewPager
import com.fenmetix.crypto.App
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import app.callbacks.TaskCompletion
import app.config.RealtimeConfigClient
import app.coroutines.CancellableHandle
import app.defi3.ErrorLogger
import app.drag.DragHelper
import app.drawable.StateDrawable
import app.history.SearchHistoryStore
import app.installations.InstallationsClient
import app.market.AppConfig
import app.market.CoinListMode
import app.market.KeyboardUtils
import app.market.SearchResultCallback
import app.media.extract.MediaExtractor
import app.media.source.ProgressiveSource
import app.references.TrackedReference
import app.rx.DisposableHolder
import app.sqlite.SimpleQuery
import app.tasks.TaskContinuation
import app.video.DatePickerHolder
import app.video.player.VideoPlayer
import app.video.ui.ProgressCallback
import net.api.ApiClient
import java.lang.ref.ReferenceQueue
import java.util.Date

/**
 * The target and kind must match, because each action casts target to one fixed type and a
 * mismatched pair fails with ClassCastException when run is called.
 */
class TaskRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {

    // The kind selects which action is performed on the target.
    override fun run() {
        // Kinds 0 through 21 map one-to-one onto run0 to run21; any other value, negative or above
        // 21, casts the target to DragHelper and sets its drag state to 0.
        when (kind) {
            0 -> run0()
            1 -> run1()
            2 -> run2()
            3 -> run3()
            4 -> run4()
            5 -> run5()
            6 -> run6()
            7 -> run7()
            8 -> run8()
            9 -> run9()
            10 -> run10()
            11 -> run11()
            12 -> run12()
            13 -> run13()
            14 -> run14()
            15 -> run15()
            16 -> run16()
            17 -> run17()
            18 -> run18()
            19 -> run19()
            20 -> run20()
            21 -> run21()
            else -> (target as DragHelper).setDragState(0)
        }
    }

    /**
     * Returns the ids of rows flagged invalidated = 1 in room_table_modification_log. Kind 7 calls
     * it inside a non-exclusive write transaction, so the read and the statement h commit or roll
     * back together.
     */
    fun collectInvalidatedTableIds(): Set<Int> {
        val tracker = target as androidx.room.t_2
        val invalidatedTableIds = buildSet {
            // Column 0 of each flagged row is taken as the id, and buildSet drops duplicates. use
            // closes the cursor even if reading throws.
            tracker.a.query(
                SimpleQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;")
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    add(cursor.getInt(0))
                }
            }
        }
        // Statement h runs only when at least one id was read, so a pass that finds nothing
        // flagged issues no write.
        if (invalidatedTableIds.isNotEmpty()) {
            checkNotNull(tracker.h)
            val statement = tracker.h
            requireNotNull(statement)
            statement.executeUpdateDelete()
        }
        return invalidatedTableIds
    }

    private fun run0() {
        val info = target as IncludedLayoutBinding
        // The flag is cleared before any listener runs, so a flush requested from inside onFlush
        // sees it as false.
        info.mFlushPending = false
        for (lr in info.mListeners) {
            // Entries whose get() returns null are skipped but not removed, so the list keeps
            // them.
            val listener = lr.get() as FlushListener?
            if (listener == null) {
                continue
            }
            listener.onFlush()
        }
    }

    private fun run1() {
        val info = target as GasPriceService
        info.job.refresh()
    }

    private fun run2() {
        val adapter = target as RealtimeConfigClient
        var loadAds = false
        // Checking and marking the connection as running happen under one lock on adapter, so no
        // other code synchronized on adapter can run between the two steps.
        synchronized(adapter) {
            loadAds = adapter.canMakeConnection()
            if (loadAds) {
                adapter.setConnectionRunning(true)
            }
        }
        if (!loadAds) {
            return
        }

        val adConfig = adapter.metadataClient
            .getBackoffMetadata()

        // Example: with the clock at 1000 ms and backoffEndTime at 5000 ms, before is true and the
        // fetch is deferred through retryAfterBackoff.
        if (Date(adapter.clock.currentTimeMillis())
                .before(adConfig.backoffEndTime)
        ) {
            adapter.retryAfterBackoff()
        } else {
            val exchanger = adapter.installations as InstallationsClient
            val exchangerTask = exchanger.fetchId()

            val heightTask = exchanger.fetchToken()

            // whenAllComplete finishes even if one fetch fails, so TaskContinuation kind 17 gets
            // both tasks and can inspect each one. Its config task is wrapped the same way, so
            // TaskCompletion kind 6 runs on adapter.executor after success or failure alike.
            val tasks = Tasks.whenAllComplete(exchangerTask, heightTask)
            val configTask = tasks.continueWithTask(
                adapter.executor, TaskContinuation(adapter, exchangerTask, heightTask, 17)
            )
            val completableFuture = Tasks.whenAllComplete(configTask)

            completableFuture.continueWith(
                adapter.executor, TaskCompletion(6, adapter, configTask)
            )
        }
    }

    private fun run3() {
        val helper = target as androidx.appcompat.app.P_2
        val window = helper.b
        val menu = helper.s()
        // Only a MenuBuilder supports pausing change dispatch; for any other menu, the null-safe
        // calls skip the pause and resume.
        val mr = if (menu is MenuBuilder) menu else null

        // Pausing dispatch batches the clear and the repopulation; the finally block resumes it
        // even if a window callback throws.
        mr?.stopDispatchingItemsChanged()
        try {
            menu.clear()
            // If either callback returns false, the menu is cleared again so no half-built menu is
            // left. Short-circuiting skips onPreparePanel when onCreatePanelMenu returns false.
            if (!window.onCreatePanelMenu(0, menu) || !window.onPreparePanel(0, null, menu)) {
                menu.clear()
            }
        } finally {
            mr?.startDispatchingItemsChanged()
        }
    }

    private fun run4() {
        val widget = target as androidx.core.widget.g_2
        // Flag o gates the loop: the else branch at the end clears it, and after that no further
        // frame is posted.
        if (!widget.o) {
            return
        }
        val mDeferStop = widget.m
        val mScroller = widget.a
        // On the first frame after m is set, e and f become the current time, g becomes -1 and h
        // becomes 0.5. A g of -1 satisfies the first test of the condition below.
        if (mDeferStop) {
            widget.m = false

            val startTime = AnimationUtils.currentAnimationTimeMillis()
            mScroller.e = startTime
            mScroller.g = -1L
            mScroller.f = startTime
            mScroller.h = 0.5f
        }
        // Scrolling continues while g is unset or the current time is within g plus i, and
        // widget.e() returns true; otherwise o is cleared and the loop stops.
        if ((mScroller.g <= 0L
                || AnimationUtils.currentAnimationTimeMillis() <= mScroller.g + mScroller.i)
            && widget.e()
        ) {
            val listView = widget.q

            // A synthetic ACTION_CANCEL goes to view c once, with n cleared so later frames don't
            // repeat it. The event is recycled after use.
            if (widget.n) {
                widget.n = false

                val eventTime = SystemClock.uptimeMillis()
                val cancel =
                    MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0)
                widget.c.onTouchEvent(cancel)
                cancel.recycle()
            }
            if (mScroller.f == 0L) {
                throw RuntimeException("Cannot compute scroll delta before calling start()")
            }
            val currentTime = AnimationUtils.currentAnimationTimeMillis()
            val scale = mScroller.a(currentTime)
            val elapsedTime = currentTime - mScroller.f
            mScroller.f = currentTime

            // The factor 4s−4s² is 0 at s=0 or s=1 and peaks at 1 when s=0.5. Example: s=0.5, 16
            // ms elapsed and d=2 give 16×1×2=32 pixels; s=0.25 gives a factor of 0.75 and 24
            // pixels.
            val delta = (elapsedTime * (scale * 4.0f + -4.0f * scale * scale) * mScroller.d).toInt()

            listView.scrollListBy(delta)

            // Reposting this same runnable for the next animation frame forms the scroll loop.
            widget.c.postOnAnimation(this)
        } else {
            widget.o = false
        }
    }

    private fun run5() {
        val binding = target as androidx.databinding.l
        // Flag b is cleared under a lock before the queue is drained.
        synchronized(this) {
            binding.b = false
        }
        while (true) {
            // poll does not block and returns null once the static queue k is empty, which ends
            // the loop. Only m_2 entries get a() called; other entries are discarded.
            val reference = androidx.databinding.l.k.poll() ?: break
            if (reference is androidx.databinding.m_2) {
                reference.a()
            }
        }
        // When view d is detached, the listener is removed and then added so it is registered
        // once, and b() is not called on this pass.
        if (!binding.d.isAttachedToWindow) {
            val listener = androidx.databinding.l.l_2
            binding.d.removeOnAttachStateChangeListener(listener)
            binding.d.addOnAttachStateChangeListener(listener)
            return
        }
        binding.b()
    }

    private fun run6() {
        val liveData = target as androidx.lifecycle.K_2
        var newValue: Any?
        synchronized(liveData.a) {
            // Reading f and replacing it with K_2.k happen in one locked step, so a value stored
            // concurrently is either taken here or left for a later run. l is called outside the
            // lock.
            newValue = liveData.f
            liveData.f = androidx.lifecycle.K_2.k
        }
        liveData.l(newValue)
    }

    private fun run7() {
        val tracker = target as androidx.room.t_2

        val lock = tracker.a.closeLock

        var tablesToSync: Set<Int> = emptySet()
        // closeLock covers the whole check and read. finally releases it, including on the early
        // return when tracker.b() is false.
        lock.lock()
        try {
            if (!tracker.b()) {
                return
            }

            // compareAndSet(true, false) consumes flag f, so only one caller proceeds each time it
            // is set; if f is already false, nothing is read.
            if (tracker.f.compareAndSet(true, false)) {

                // When a transaction is already open on this database, the read is skipped and
                // tablesToSync stays empty.
                if (!tracker.a.inTransaction()) {

                    val writableDatabase = tracker.a.openHelper.writableDatabase
                    // setTransactionSuccessful is reached only after collectInvalidatedTableIds
                    // returns, so a throw from it rolls back statement h.
                    writableDatabase.beginTransactionNonExclusive()

                    try {
                        tablesToSync = collectInvalidatedTableIds()
                        writableDatabase.setTransactionSuccessful()
                    } finally {
                        writableDatabase.endTransaction()
                    }
                }
            }
        } catch (e: IllegalStateException) {
            // An IllegalStateException or SQLiteException is logged, and no observer is notified
            // on that pass.
            ErrorLogger.logWarning(
                "ROOM",
                "Cannot run invalidation tracker. Is the db closed?",
                e
            )
            tablesToSync = emptySet()
        } catch (e: SQLiteException) {
            ErrorLogger.logWarning(
                "ROOM",
                "Cannot run invalidation tracker. Is the db closed?",
                e
            )
            tablesToSync = emptySet()
        } finally {
            lock.unlock()
        }

        // Observers are notified only after closeLock is released. Iteration over k is
        // synchronized on k, and each value receives the same id set.
        if (tablesToSync.isNotEmpty()) {
            synchronized(tracker.k) {
                for (entry in tracker.k) {
                    ((entry as Map.Entry<*, *>).value as androidx.room.r_2).a(tablesToSync)
                }
            }
        }
    }

    private fun run8() {
        val pager = target as ViewPager
        pager.setScrollState(ViewPager.SCROLL_STATE_IDLE)
        pager.q()
    }

    private fun run9() {
        val parameter = target as com.android.billingclient.api.G_2
        val clientRepository = parameter.b
        clientRepository.o(0)
        val paramsHandler =
            com.android.billingclient.api.S_2.n
        clientRepository.x(24, 6, paramsHandler)
        parameter.a(paramsHandler)
    }

    private fun run10() {
        val target = target as com.bumptech.glide.p_2
        target.c.f(target)
    }

    private fun run11() {
        val callback = target as com.google.android.material.bottomsheet.c_2
        callback.c = false

        val behavior = callback.e as BottomSheetBehavior<*>

        // If the drag helper is still settling, callback.a(b) is called again. Otherwise, if state
        // L is still STATE_SETTLING, M(b) is called with the same target state.
        val dragHelper = behavior.M_2
        if (dragHelper != null && dragHelper.continueSettling()) {
            callback.a(callback.b)
        } else if (behavior.L == BottomSheetBehavior.STATE_SETTLING) {
            behavior.M(callback.b)
        }
    }

    private fun run12() {
        val view = (target as TextInputLayout).c.g
        // jumpDrawablesToCurrentState after the click makes the view's drawables show their new
        // state without running transition animations.
        view.performClick()
        view.jumpDrawablesToCurrentState()
    }

    private fun run13() {
        val wrapper = target as StateDrawable
        wrapper.animateTransition(true)

        // invalidateSelf requests a redraw so the started transition becomes visible.
        wrapper.invalidateSelf()
    }

    private fun run14() {
        val history = target as SearchHistoryStore
        // Blocks on the reference queue forever and cleans up each entry as it is enqueued. On
        // interrupt, the interrupt flag is restored and the loop ends.
        while (true) {
            try {
                val historyState =
                    (history.queue as ReferenceQueue<*>).remove() as TrackedReference
                history.cleanup(historyState)
            } catch (ex: InterruptedException) {
                Thread.currentThread()
                    .interrupt()
                return
            }
        }
    }

    private fun run15() {
        val view = target as AndroidComposeView

        // Removing pending posts of this runnable means one replay happens per burst of posts, not
        // one per post.
        view.removeCallbacks(this)
        val previousMotionEvent = view.h2

        if (previousMotionEvent != null) {
            val isMouseEvent = previousMotionEvent.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE
            val actionMasked = previousMotionEvent.actionMasked

            // For a mouse, an up or hover-exit ends the method without replaying; for other tools,
            // only an up does. Example: a touch ACTION_DOWN is replayed as ACTION_MOVE.
            if (isMouseEvent) {
                if (actionMasked == MotionEvent.ACTION_UP ||
                    actionMasked == MotionEvent.ACTION_HOVER_EXIT
                ) {
                    return
                }
            } else {
                if (actionMasked == MotionEvent.ACTION_UP) {
                    return
                }
            }
            // Hover enter and hover move are replayed as ACTION_HOVER_MOVE; every other surviving
            // action is replayed as ACTION_MOVE.
            val pointerAction: Int =
                if (actionMasked != MotionEvent.ACTION_HOVER_MOVE &&
                    actionMasked != MotionEvent.ACTION_HOVER_ENTER
                ) {
                    MotionEvent.ACTION_MOVE
                } else {
                    MotionEvent.ACTION_HOVER_MOVE
                }
            view.G(
                previousMotionEvent,
                pointerAction,
                view.m2,
                false
            )
        }
    }

    private fun run16() {
        val session = target as ProgressiveSource
        val fenceList = session.sampleQueues
        // Each sample queue is reset with true. Its session is released with the queue's own
        // dispatcher, and session and currentFormat are cleared only when a session existed.
        for (fence in fenceList) {
            fence.reset(true)

            val drmSession = fence.session
            if (drmSession != null) {
                drmSession.release(fence.eventDispatcher)
                fence.session = null
                fence.currentFormat = null
            }
        }
        val helper = session.extractorHolder
        val baton = helper.extractor as MediaExtractor?
        if (baton != null) {
            baton.release()
            helper.extractor = null
        }
        // input is cleared whether or not an extractor was present.
        helper.input = null
    }

    private fun run17() {
        val sponsored = target as Context
        val app = sponsored.applicationContext as App
        // A foreground app always refreshes. Example: with backgroundTime 5000, refresh still runs
        // at 5800 (800 ≤ 1000) but not at 6200.
        if (!app.isInBackground || SystemClock.elapsedRealtime() - app.backgroundTime <= 1000L) {
            when (AppConfig.mode) {
                CoinListMode.COINS ->
                    AppConfig.refresh(null)

                CoinListMode.FAVORITES ->
                    KeyboardUtils.refresh(null)

                CoinListMode.SEARCH ->
                    ApiClient.instance.searchCoins(
                        AppConfig.query,
                        SearchResultCallback()
                    )
            }
            sponsored.sendBroadcast(Intent("update.market.cap"))
        }
        // Reposting happens whether or not a refresh ran; when handler is null the cycle ends.
        AppConfig.handler?.postDelayed(this, 60000L)
    }

    private fun run18() {
        val f = target as FingerprintDialogFragment
        val context = f.context
        // A null context means the dialog is left unchanged, apart from a logged warning.
        if (context == null) {
            ErrorLogger.warn(
                "FingerprintFragment",
                "Not resetting the dialog. Context is null."
            )
            return
        }
        // e(1) is called first, then d with the touch-sensor prompt from the biometric library's
        // resources.
        f.c.e(1)
        f.c.d(context.getString(R.string.fingerprint_dialog_touch_sensor))
    }

    private fun run19() {
        val invite = target as CancellableHandle
        invite.job.cancel()
    }

    private fun run20() {
        val container = target as DatePickerHolder
        // Once stopped is true, the method returns before the repost at its end, which ends the
        // 200 ms poll. While running, it reposts poller even when no progress was reported.
        if (container.stopped) {
            return
        }
        val clip = container.player as VideoPlayer
        val position = clip.currentPosition
        val duration = clip.duration

        val endPosition: Number?
        val endValue: Number?
        // -9223372036854775807 marks an unknown duration.
        if (duration != -9223372036854775807L) {
            endValue = duration
        } else {
            endValue = null
        }
        // The callback fires only when the duration is known and the position is nonzero. Example:
        // position 1500 with duration 60000 reports (1500, 60000), while position 0 reports
        // nothing.
        if (endValue != null) {
            if (position != 0L) {
                endPosition = endValue
            } else {
                endPosition = null
            }
            if (endPosition != null) {
                val stateChanged = container.onProgress as ProgressCallback?
                stateChanged?.invoke(
                    position,

                    endPosition.toLong()
                )
            }
        }
        (container.handler.value).postDelayed(
            container.poller.value,
            200L
        )
    }

    private fun run21() {
        val player = target as DisposableHolder
        player.disposable.dispose()
    }

}
