// The rest of app.tasks.TaskRunnable: its fields, its (kind, first, second) constructors and
// kind 9 (a coroutine resumed with a failure; R8's ContinuationUtils.intercepted is kotlin's intercepted()) are in
// TaskRunnable.kt, whose run() throws for the kinds here. What waits is R8-merged library runnables that no built file
// constructs, over ~43 classes in no file: Guava/androidx future callbacks and chaining (0, 2, 3, 10: ResultCallback,
// FutureResults, app.async.*, ChainedFuture), a first-draw hook (1: StartupState, DrawListenerHost), emoji2's font
// loading (4, 5, 27: LoaderCallback, EmojiLoader, FontBundle, TypefaceHolder), WorkManager (7, 11, 12: DeferredScheduler,
// WorkEntry, ConstrainedWorkScheduler, LoaderTask), an event queue (8), LiveData's distinct map (13), serial executors
// (14, 18: SerialQueue, app.tasks2.SequentialExecutor and the worker constructor), androidx.core's ActivityRecreator
// (15, 16, 17: LifecycleCheck, RecreationHelper; the pending app/tasks3/ActionTask.2.kt posts 15 and 16), Play Billing's
// client internals (19-24: billingclient.api.e_2/S_2/u_2/v_2/a_2, play_billing.zzco/zze; stubs/billing has none),
// Sentry's network breadcrumbs (26: io.sentry.l2_2, android.core.N_2, ConnectivityRegistrar), a value consumer (28) and
// a strict-mode thread (the last: StrictThreadConfig). Kind 3 is what StoryLayerView.postLayer
// names, but it chains futures and would throw for a StoryLayerView (an R8 merge mismatch); the built postLayer posts
// DispatchRunnable 12, which adds the layer. The wishlist kinds 6 (host: the built peltedor.view.StoryLayerView, R8's
// ProductWishlistHost: its onProductsRequested is typed (Int, Array<String>) and it has no listenerOf) and 25 (sheet:
// the built app.peltedor.ui4.PeltedorGroupView, R8's ProductWishlistSheet: it has peltedorGroupItem and
// onProductsRequested, but no listenerOf(...).deliver) lack that product listener (their m0_2 is the built
// PeltedorItem); nothing constructs them.
package app.tasks

import android.app.Application
import android.content.Context
import android.graphics.Typeface
import android.os.StrictMode
import android.view.ViewTreeObserver
import app.async.AbstractAsyncFuture
import app.async.AsyncCallback
import app.async.AsyncFuture
import app.async.FailureValue
import app.async.TrustedAsyncFuture
import app.checks.Conditions
import app.common.DrawListenerHost
import app.concurrent.FutureValues
import app.constraints.ConstrainedWorkScheduler
import app.emoji.EmojiLoader
import app.entries.LinkedEntry
import app.executors.BackgroundExecutor
import app.failure.FailureAccess
import app.function.ValueConsumer
import app.futures.DoneFutures
import app.ids.WorkIds
import app.lifecycle.MappedValueSource
import app.lifecycle.SerialQueue
import app.listening.ConstraintListeners
import app.loader.LoaderTask
import app.loader.TypefaceHolder
import app.loading.LoaderCallback
import app.logging.Logs
import app.metrics.StartupState
import app.model.FontBundle
import app.model.WorkEntry
import app.network.ConnectivityRegistrar
import app.queue.EventQueueOwner
import app.queue.QueuedEvent
import app.recreate.LifecycleCheck
import app.recreate.RecreationHelper
import app.relay.FailureHandler
import app.relay.FailureRelay
import app.sdk.SdkIntegrations
import app.tasks2.SequentialExecutor
import app.serial.WorkerState
import app.peltedor.ui4.PeltedorGroupView as ProductWishlistSheet
import app.stories.ui.ProductWishlistHost
import app.strict.StrictThreadConfig
import app.support.LogSink
import app.text.ToStringHelpers
import app.threading.ThreadChecks
import app.typeface.TypefaceTarget
import app.work.DeferredScheduler
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.S_2
import com.android.billingclient.api.SkuDetailsResponseListener
import com.android.billingclient.api.e_2
import com.android.billingclient.api.u_2
import com.android.billingclient.api.v_2
import com.fentavio.peltedor.data.m0_2
import com.google.android.gms.internal.play_billing.zzco
import com.google.android.gms.internal.play_billing.zze
import io.sentry.V1_2
import io.sentry.android.core.N_2
import io.sentry.android.core.NetworkBreadcrumbsIntegration
import io.sentry.l2_2
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.logging.Level
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job

// Several runnables share this class; `$arity` selects which body runs.
@Suppress("UNCHECKED_CAST")
class TaskRunnable : Runnable {
    /**
     * Selects which body run() and toString() execute; the meaning of first and second depends on
     * this kind.
     */
    val `$arity`: Int
    /**
     * Mutable because kind 18 keeps the task it is currently running here, which toString reports.
     */
    var first: Any? = null
    val second: Any?

    constructor(executor: SequentialExecutor) {
        // Worker form: kind 18 with the executor in second and first starting null until
        // workOnQueue polls a task.
        this.`$arity` = 18
        this.second = executor
    }

    /**
     * Kind 13: first is the input and second is the MappedValueSource. The mapping and the
     * comparison with lastValue happen under source.lock, so concurrent runs publish in a
     * consistent order.
     */
    private fun updateMappedValue() {
        val source = second as MappedValueSource
        synchronized(source.lock) {
            val newValue = source.mapper.apply(first)
            val lastValue = source.lastValue
            // Publishes only on a change. With last=null and new=null nothing happens; with last
            // "a" and new "a" nothing happens; with last "a" and new null, null is stored and
            // published.
            if (lastValue == null && newValue != null) {
                source.lastValue = newValue
                source.target.publish(newValue)
            } else if (lastValue != null && lastValue != newValue) {
                source.lastValue = newValue
                source.target.publish(newValue)
            }
        }
    }

    /**
     * Kind 14: runs the task in second, then in finally asks the SerialQueue in first for its next
     * task under the queue's lock. The next task is scheduled even when this one throws, and the
     * exception still propagates.
     */
    private fun runAndScheduleNext() {
        try {
            (second as Runnable).run()
        } finally {
            val queue = first as SerialQueue
            synchronized(queue.lock) {
                queue.scheduleNext()
            }
        }
    }

    /**
     * Kind 18 entry. RuntimeExceptions are handled inside workOnQueue, so only an Error reaches
     * this catch. It resets the executor to IDLE under the queue lock before rethrowing, so a
     * later submit is not blocked by a state stuck at RUNNING.
     */
    private fun runWorker() {
        try {
            workOnQueue()
        } catch (e: Error) {
            val executor = second as SequentialExecutor
            synchronized(executor.queue) {
                executor.state = WorkerState.IDLE
            }
            throw e
        }
    }

    // Runs queued tasks until the queue is empty, restoring the interrupt flag afterwards.
    fun workOnQueue() {
        // Ensures runCount and the RUNNING state are set at most once per call, on the first pass
        // through the loop.
        var hasSetRunning = false
        var interruptedDuringTask = false
        try {
            while (true) {
                val executor = second as SequentialExecutor
                synchronized(executor.queue) {
                    if (!hasSetRunning) {
                        // Another worker is already draining this queue, so this one leaves
                        // without polling.
                        if (executor.state == WorkerState.RUNNING) {
                            return
                        }
                        // Counts how many times a worker has started draining the queue.
                        executor.runCount += 1L
                        executor.state = WorkerState.RUNNING
                        hasSetRunning = true
                    }
                    // The poll happens under the same lock that guards state, so a producer
                    // checking for IDLE sees a consistent queue.
                    first = executor.queue.poll() as Runnable?
                    if (first == null) {
                        // The queue is empty: the worker marks itself IDLE while still holding the
                        // lock and returns, which lets a later enqueue start a fresh worker.
                        executor.state = WorkerState.IDLE
                        return
                    }
                }
                interruptedDuringTask = interruptedDuringTask or Thread.interrupted()
                try {
                    (first as Runnable).run()
                } catch (e: RuntimeException) {
                    // A RuntimeException from one task is logged and the loop moves on to the
                    // next; Errors are not caught here and leave through runWorker.
                    SequentialExecutor.log.log(Level.SEVERE, "Exception while executing runnable " + first, e)
                } finally {
                    // Cleared after every task so toString stops reporting a task that has
                    // finished.
                    first = null
                }
            }
        } finally {
            if (interruptedDuringTask) {
                // Re-asserts any interrupt that was swallowed while tasks ran, after the worker
                // has stopped.
                Thread.currentThread().interrupt()
            }
        }
    }

    override fun run() {
        when (`$arity`) {
            // Kind 0: first is a completed Future and second its callback. An ExecutionException
            // is unwrapped to its cause, or passed as is when the cause is null. RuntimeException
            // and Error also go to onFailure. onSuccess runs outside the try, so an exception
            // thrown by it propagates.
            0 -> {
                val callback = second as ResultCallback<Any?>
                val value = try {
                    FutureResults.getDone(first as Future<*>)
                } catch (e: ExecutionException) {
                    val cause = e.cause
                    if (cause == null) {
                        callback.onFailure(e)
                        return
                    }
                    callback.onFailure(cause)
                    return
                } catch (e: RuntimeException) {
                    callback.onFailure(e)
                    return
                } catch (e: Error) {
                    callback.onFailure(e)
                    return
                }
                callback.onSuccess(value)
            }
            // Kind 1: after ThreadChecks.check, marks the first draw as done globally and on the
            // host, then detaches the draw listener in first and clears the host's listener list.
            1 -> {
                val startupState = StartupState.getInstance()
                ThreadChecks.check()
                startupState.firstDrawDone.set(true)
                val host = second as DrawListenerHost
                host.state.drawn = true
                host.view.viewTreeObserver.removeOnDrawListener(first as ViewTreeObserver.OnDrawListener)
                host.state.listeners.clear()
            }
            // Kind 2: first is the Future and second the AsyncCallback.
            2 -> {
                val future = first as Future<*>
                val isFailureAccess = future is FailureAccess
                val callback = second as AsyncCallback<Any?>
                // Fast path: a TrustedAsyncFuture whose stored value is a FailureValue reports
                // that exception directly, without calling getDone. In every other case the code
                // continues to the normal path.
                if (isFailureAccess) {
                    val asyncFuture = future as AbstractAsyncFuture<*>
                    var failure: Throwable? = null
                    if (asyncFuture is TrustedAsyncFuture<*>) {
                        val value = asyncFuture.value
                        if (value is FailureValue) {
                            failure = value.exception
                        }
                    }
                    if (failure != null) {
                        callback.onFailure(failure)
                        return
                    }
                }
                val value = try {
                    // The done check sits inside the try, so a future that is not done goes to
                    // onFailure instead of escaping run().
                    Conditions.requireState(future, "Future was expected to be done: %s", future.isDone)
                    DoneFutures.getDone(future)
                } catch (e: ExecutionException) {
                    callback.onFailure(e.cause)
                    return
                } catch (e: Throwable) {
                    callback.onFailure(e)
                    return
                }
                callback.onSuccess(value)
            }
            // Kind 3: moves the result of the AsyncFuture in first into the completer of the
            // ChainedFuture in second. Cancellation cancels the chain without interrupting. An
            // ExecutionException forwards its cause. pendingInput is cleared in finally on every
            // outcome, including exceptions that are not caught here.
            3 -> try {
                val chained: CompleterFuture = second as ChainedFuture
                val value = FutureResults.getUninterruptibly(first as AsyncFuture<*>)
                val completer = chained.completer
                if (completer != null) {
                    completer.set(value)
                }
            } catch (e: CancellationException) {
                (second as ChainedFuture).cancel(false)
            } catch (e: ExecutionException) {
                val chained: CompleterFuture = second as ChainedFuture
                val cause = e.cause
                val completer = chained.completer
                if (completer != null) {
                    completer.setException(cause)
                }
            } finally {
                (second as ChainedFuture).pendingInput = null
            }
            // Kind 4: loads a typeface from an asset and also reads the same asset through a
            // stream for the FontBundle metadata. Any failure, including in the asset opening,
            // goes to the FailureHandler behind the callback's owner.
            4 -> {
                val callback = first as LoaderCallback
                try {
                    val assets = (second as Context).assets
                    val typeface = Typeface.createFromAsset(assets, "NotoColorEmojiCompat.ttf")
                    val stream = assets.open("NotoColorEmojiCompat.ttf")
                    val metadata = try {
                        io.sentry.config.a_2.u(stream)
                    } catch (e: Throwable) {
                        // On a read failure the stream is closed before rethrowing, and an error
                        // from close is attached to the original as suppressed.
                        if (stream != null) {
                            try {
                                stream.close()
                            } catch (closeError: Throwable) {
                                e.addSuppressed(closeError)
                            }
                        }
                        throw e
                    }
                    stream.close()
                    callback.onLoaded(FontBundle(typeface, metadata))
                } catch (e: Throwable) {
                    ((callback.owner as FailureRelay).target as FailureHandler).onFailure(e)
                }
            }
            // Kind 5: the callback is attached before load() so that load can report back to it.
            5 -> {
                val callback = first as LoaderCallback
                val loader = second as EmojiLoader
                loader.callback = callback
                loader.load()
            }
            // Kind 6: the optional handler receives the group item and the product; the listener
            // delivery runs whether or not a handler is set.
            6 -> {
                val host = first as ProductWishlistHost
                val handler = host.`getOnProductsRequested$peltedor_release`()
                val product = second as m0_2
                handler?.invoke(host.`getPeltedorGroupItem$peltedor_release`(), product)
                ProductWishlistHost.listenerOf(host).deliver(product)
            }
            // Kind 7: logs the work entry's id, then hands the entry to the DeferredScheduler's
            // scheduler.
            7 -> {
                val logger = LogSink.get()
                val tag = DeferredScheduler.TAG
                val spec = first as WorkEntry
                logger.debug(tag, "Scheduling work " + spec.id)
                (second as DeferredScheduler).scheduler.schedule(spec)
            }
            // Kind 8: put may block. If it is interrupted, the event is not queued and the
            // thread's interrupt flag is restored.
            8 -> try {
                (second as EventQueueOwner).queue.put(first as QueuedEvent)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }
            // Kind 10: bridges a finished AsyncFuture in first to the coroutine continuation in
            // second. A cancelled future cancels the continuation. Otherwise it resumes with the
            // value, or with the ExecutionException's cause, which must be non-null.
            10 -> {
                val future: Future<*> = first as AsyncFuture<*>
                val cancelled = future.isCancelled
                val continuation = second as CancellableContinuation<Any?>
                if (cancelled) {
                    continuation.cancel()
                } else {
                    try {
                        continuation.resumeWith(Result.success(FutureValues.getUninterruptibly(future)))
                    } catch (e: ExecutionException) {
                        continuation.resumeWith(Result.failure(e.cause!!))
                    }
                }
            }
            // Kind 11: first is a spec id. Only a spec that is found and is constrained gets
            // tracked. Its spec and its listening Job are stored under the same WorkIds key,
            // within one lock.
            11 -> {
                val spec = (second as ConstrainedWorkScheduler).runtime.specStore.find(first as String)
                if (spec != null && spec.isConstrained()) {
                    val scheduler = second as ConstrainedWorkScheduler
                    synchronized(scheduler.lock) {
                        scheduler.trackedSpecs.put(WorkIds.of(spec), spec)
                        val job: Job = ConstraintListeners.listen(
                            scheduler.constraints,
                            spec,
                            (scheduler.taskExecutor as BackgroundExecutor).dispatcher,
                            scheduler,
                        )
                        scheduler.jobs.put(WorkIds.of(spec), job)
                    }
                }
            }
            // Kind 12: executes the task in first with the params of the task in second, passed as
            // a one-element array.
            12 -> {
                val params = arrayOf((second as LoaderTask).params)
                (first as LoaderTask).execute(*params)
            }
            13 -> updateMappedValue()
            14 -> runAndScheduleNext()
            15 -> (first as LifecycleCheck).target = second
            16 -> (first as Application).unregisterActivityLifecycleCallbacks(second as LifecycleCheck)
            // Kind 17: first is the receiver and second the token. The four-argument
            // stopWithReason is used when it exists, with false and a reason string; otherwise
            // stopMethod is called without the reason.
            17 -> {
                try {
                    val stopWithReason = RecreationHelper.stopWithReason
                    val token = second
                    val receiver = first
                    if (stopWithReason != null) {
                        stopWithReason.invoke(receiver, token, false, "AppCompat recreation")
                        return
                    }
                    RecreationHelper.stopMethod.invoke(receiver, token, false)
                } catch (e: RuntimeException) {
                    // Only a plain RuntimeException about stopping the activity is passed on.
                    if (e.javaClass == RuntimeException::class.java && e.message?.startsWith("Unable to stop") == true) {
                        throw e
                    }
                } catch (e: Throwable) {
                    // Any other Throwable is logged and swallowed. This includes a
                    // RuntimeException subclass, or one with another message, which the catch
                    // above silently drops.
                    Logs.warn("ActivityRecreator", "Exception while invoking performStopActivity", e)
                }
            }
            18 -> runWorker()
            // Kinds 19, 20, 22 and 24 share a pattern: the same S_2.n result is passed to client.x
            // with fixed arguments, then to the listener in second. Kind 19 passes null, 20 an
            // empty zzco list, 22 an empty ArrayList, and 24 only the result.
            19 -> {
                val client = first as e_2
                val result = S_2.n
                client.x(24, 8, result)
                (second as SkuDetailsResponseListener).onSkuDetailsResponse(result, null)
            }
            20 -> {
                val client = first as e_2
                val result = S_2.n
                client.x(24, 9, result)
                val emptyList = zzco.zzl()
                (second as v_2).a(result, emptyList)
            }
            // Kind 21: cancels the future with interruption only if it is still pending, logs it
            // and runs the optional runnable in second. A future that is already done or cancelled
            // is left alone.
            21 -> {
                val future = first as Future<*>
                if (!future.isDone && !future.isCancelled) {
                    future.cancel(true)
                    zze.zzl("BillingClient", "Async task is taking too long, cancel it!")
                    val onTimeout = second as Runnable?
                    onTimeout?.run()
                }
            }
            22 -> {
                val client = first as e_2
                val result = S_2.n
                client.x(24, 7, result)
                (second as u_2).f(result, ArrayList())
            }
            // Kind 23: second carries the result itself. If the listener read from client.e.c is
            // missing, the result is only logged.
            23 -> {
                val client = first as e_2
                val result = second as BillingResult
                val listener = client.e.c as PurchasesUpdatedListener?
                if (listener != null) {
                    listener.onPurchasesUpdated(result, null)
                } else {
                    zze.zzl("BillingClient", "No valid listener is set in BroadcastManager")
                }
            }
            24 -> {
                val client = first as e_2
                val result = S_2.n
                client.x(24, 3, result)
                (second as com.android.billingclient.api.a_2).c(result)
            }
            // Kind 25: the same flow as kind 6, with a ProductWishlistSheet in place of the host.
            25 -> {
                val sheet = first as ProductWishlistSheet
                val handler = sheet.`getOnProductsRequested$peltedor_release`()
                val product = second as m0_2
                handler?.invoke(sheet.`getPeltedorGroupItem$peltedor_release`(), product)
                ProductWishlistSheet.listenerOf(sheet).deliver(product)
            }
            // Kind 26: does nothing when integration.e is true. Otherwise it builds N_2 from
            // integration.b and the date provider of first, and the register result picks the
            // debug message. Only a successful registration adds "NetworkBreadcrumbs" to
            // SdkIntegrations.
            26 -> {
                val integration = second as NetworkBreadcrumbsIntegration
                if (!integration.e) {
                    val token = integration.d.a()
                    try {
                        val buildInfo = integration.b
                        val dateProvider = (first as l2_2).dateProvider
                        integration.g = N_2(buildInfo, dateProvider)
                        if (ConnectivityRegistrar.register(integration.a_4, integration.c, integration.b, integration.g)) {
                            integration.c.k(V1_2.DEBUG, "NetworkBreadcrumbsIntegration installed.")
                            SdkIntegrations.add("NetworkBreadcrumbs")
                        } else {
                            integration.c.k(V1_2.DEBUG, "NetworkBreadcrumbsIntegration not installed.")
                        }
                    } catch (e: Throwable) {
                        // The token from integration.d.a() is closed on both paths. On failure it
                        // is closed before rethrowing, with any close error added as suppressed.
                        try {
                            token.close()
                        } catch (closeError: Throwable) {
                            e.addSuppressed(closeError)
                        }
                        throw e
                    }
                    token.close()
                }
            }
            27 -> {
                // Kind 27: when the holder has no target, the typeface in second is dropped.
                val target = (first as TypefaceHolder).target as TypefaceTarget?
                target?.onTypeface(second as Typeface)
            }
            28 -> (first as ValueConsumer).accept(second)
            else -> {
                // Every arity not matched above reaches this branch. When detectNetwork is set,
                // network access on this thread crashes the process from then on, because the
                // policy is installed before first runs and never reset. Throwables from first go
                // to errorHandler rather than propagating.
                val config = second as StrictThreadConfig
                if (config.detectNetwork) {
                    StrictMode.setThreadPolicy(
                        StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build()
                    )
                }
                try {
                    (first as Runnable).run()
                } catch (e: Throwable) {
                    config.errorHandler.handle(e)
                }
            }
        }
    }

    /**
     * Kind 0 shows the callback after the class name, and kind 18 shows the running task or else
     * the executor state. Kind 2 adds a new LinkedEntry holding the callback at the helper's tail
     * before rendering, so the callback appears as the last entry.
     */
    override fun toString(): String {
        return when (`$arity`) {
            0 -> TaskRunnable::class.java.simpleName + "," + (second as ResultCallback<*>)
            2 -> {
                val helper = ToStringHelpers.of(this)
                val holder = LinkedEntry(4)
                (helper.tail as LinkedEntry).next = holder
                helper.tail = holder
                holder.value = second as AsyncCallback<*>
                helper.toString()
            }
            18 -> {
                val running = first as Runnable?
                if (running != null) "SequentialExecutorWorker{running=" + running + "}"
                else "SequentialExecutorWorker{state=" + (second as SequentialExecutor).state + "}"
            }
            else -> super.toString()
        }
    }
}
