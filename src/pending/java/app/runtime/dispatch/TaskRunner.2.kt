// The rest of app.runtime.dispatch.TaskRunner: its helpers and kinds 0, 1, 3-15, 18, 24-28 and the last (camera, window layout,
// goal screens, futures and executors, login, date picker, messaging and typeface tasks R8 merged into it), whose
// classes are not in the build. Each goes back into TaskRunner.kt's when (kind) once its classes compile; kinds 2,
// 16 and 17 (the vertical feed's), 19 (app.brinonex.OverlayPart's fade-in start), 20 (the feed header shown), 21 and
// 22 (the feed page cart button) are there.
package app.runtime.dispatch

import analytics.hideView
import analytics.showView
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Bundle
import android.os.Process
import android.os.StrictMode
import android.view.View
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.X_2
import androidx.camera.core.impl.Y_2
import androidx.window.layout.D_2
import androidx.window.layout.w_2
import app.ui.binding.GoalInfoBinding
import com.fentavio.peltedor.verticalfeed.core.STRVerticalFeedView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment
import com.fenmetix.crypto.portfolio_v2.model.GoalInfoModel
import com.fenmetix.crypto.usergoal.fragment.LorreVikPortfolioFragment
import com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel
import com.facebook.login.C_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.datepicker.F_2
import com.google.android.material.datepicker.g_2
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.j_2
import concurrent.DeferredValue
import concurrent.ValueCollector
import counters.CounterSource
import app.fensatix.FensaTix
import executors.FutureSetter
import executors.PrioritizedTask
import fonts.ResourceHelper
import future.FutureValue
import guards.ExecutionGuard
import intents.IntentHandler
import listeners.IntCallback
import logging.DebugLog
import app.push.FragmentContainerFactory
import app.brinonex.OverlayViewHolder
import app.peltedor.VisibilityState
import app.tasks3.ActionTask
import app.fenmetix.util.MultiCallbackAdapter
import usergoal2.LorreVikViewModel
import java.util.Date
import java.util.concurrent.Callable

// in the class body:

    private fun collectValue() {
        val collector = target as ValueCollector<Any?>
        val value = payload as FutureValue<Any?>
        // The check of values and the add happen under one lock on the collector. While values is
        // null, the future itself goes to pending. Otherwise get() is called here, still holding
        // the lock, and its result is appended.
        synchronized(collector) {
            val values = collector.values
            if (values == null) {
                collector.pending.add(value)
            } else {
                values.add(value.get())
            }
        }
    }

    /**
     * The payload is a stack trace string that is used only in the log message. If surface.e.get()
     * returns normally, surface.e is called with n.decrementAndGet(), m.get() and "Surface
     * terminated". An Exception from either call is logged and rethrown instead.
     */
    private fun awaitSurfaceTermination() {
        val surface = target as DeferrableSurface
        val stackTrace = payload as String
        try {
            surface.e.get()
            surface.e(DeferrableSurface.n.decrementAndGet(), DeferrableSurface.m.get(), "Surface terminated")
        } catch (cause: Exception) {
            DebugLog.error(
                "DeferrableSurface",
                "Unexpected surface termination for $surface\nStack Trace:\n$stackTrace"
            )
            // The message is formatted while holding surface.a, and the IllegalArgumentException,
            // carrying the original exception as its cause, leaves from inside that block, so
            // run() ends with it.
            synchronized(surface.a) {
                val message = String.format(
                    "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                    surface, surface.c, surface.b
                )
                throw IllegalArgumentException(message, cause)
            }
        }
    }


// in run()'s when (kind), before 16:
            0 -> {
                // Two independent passes run over the same views, and a key of -1 skips its pass;
                // because the timestamp pass runs first, when both keys are the same id, e.g. 7,
                // each view's tag 7 ends up null.
                val vm = target as DefiViewModel
                val viewsToBind = payload as Array<View>
                if (vm.timeTagKey != -1) {
                    for (view in viewsToBind) {
                        view.setTag(vm.timeTagKey, System.nanoTime())
                    }
                }
                if (vm.clearTagKey != -1) {
                    for (view in viewsToBind) {
                        view.setTag(vm.clearTagKey, null)
                    }
                }
            }
            1 -> {
                com.geetest.gtc4.c_2.a(target as com.geetest.gtc4.c_2, payload as Context)
            }
            // kind 2 (the exit-strategy list shown after a load) is in TaskRunner.kt
            3 -> {
                val fragment = target as LorreVikPortfolioFragment
                // Requires the fragment to sit inside a PortfoliosMainFragment, otherwise the cast
                // throws; apply clears coins on the payload object itself before it is handed on,
                // and a null payload passes null through.
                val parent = fragment.parentFragment as PortfoliosMainFragment
                val lorreVikModel =
                    (payload as UserGoalLorreVikModel?)?.apply { coins = null }
                parent.showLorreVik(lorreVikModel)
            }
            4 -> {
                val binding = target as GoalInfoBinding
                val info = payload as GoalInfoModel
                // Progress is always updated; the animation view is shown and f() is called only
                // when goalReached is true.
                binding.progressView.setProgress(info.progress, info.animateValue)
                if (info.goalReached) {
                    binding.lottieGoalInfo.showView()
                    binding.lottieGoalInfo.f()
                }
            }
            5 -> {
                val deferred = target as DeferredValue<Any>
                val value = payload as FutureValue<Any>
                // A value other than UNSET means a value was already provided, so a second task of
                // this kind with the same target throws before touching the lock.
                if (deferred.value !== DeferredValue.UNSET) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The completer is taken and cleared and the value stored in one locked step; the
                // old completer is then completed outside the lock, and !! throws
                // NullPointerException when no completer was set.
                val pending = synchronized(deferred) {
                    val old = deferred.completer
                    deferred.completer = null
                    deferred.value = value
                    old
                }
                pending!!.complete(value)
            }
            6 -> collectValue()
            7 -> {
                val task = target as PrioritizedTask
                // Priority and StrictMode policy are applied to the thread running this task and
                // remain on it after the payload finishes; a null policy leaves the current one in
                // place.
                Process.setThreadPriority(task.priority)
                with(task.policy) {
                    if (this != null) StrictMode.setThreadPolicy(this)
                }
                (payload as Runnable).run()
            }
            8 -> {
                val callable = target as Callable<*>
                val operation = payload as MultiCallbackAdapter
                // Exactly one of set or setException reaches the delegate; only Exception is
                // caught, so an Error from call() escapes run without settling it.
                try {
                    val value = callable.call()
                    (operation.delegate as FutureSetter<Any?>).set(value)
                } catch (e: Exception) {
                    (operation.delegate as FutureSetter<Any?>).setException(e)
                }
            }
            9 -> {
                val task = payload as Runnable
                val guard = target as ExecutionGuard
                // scheduleNext runs in finally so the guard moves on even when the task throws;
                // the exception still propagates out of run.
                try {
                    task.run()
                } finally {
                    guard.scheduleNext()
                }
            }
            10 -> awaitSurfaceTermination()
            11 -> {
                val factory = target as FragmentContainerFactory
                val state = payload as X_2
                val observer = factory.holder as androidx.lifecycle.N_2
                observer.j(state)
            }
            12 -> {
                val output = target as X_2
                if (output.a.get()) {
                    val image = payload as Y_2
                    output.b.i(image.a)
                }
            }
            13 -> {
                val dispatcher = target as androidx.lifecycle.g_2
                val command = payload as Runnable
                // When offer returns false, check throws IllegalStateException with this message
                // and dispatcher.b() is not called; b() runs only after a successful enqueue.
                check(dispatcher.d.offer(command)) { "cannot enqueue any more runnables" }
                dispatcher.b()
            }
            14 -> {
                val primaryTask = target as Runnable
                val execution = payload as ExecutionGuard
                // Same as kind 9 with target and payload swapped: here the runnable is the target
                // and the guard the payload.
                try {
                    primaryTask.run()
                } finally {
                    execution.scheduleNext()
                }
            }
            15 -> {
                val parent = target as w_2
                val layoutInfo = payload as D_2
                parent.c.accept(layoutInfo)
            }
// after 17:
            18 -> {
                val counts = target as CounterSource
                val callback = payload as IntCallback
                // count() is read and handed to the callback synchronously on the thread running
                // this task.
                callback.accept(counts.count())
            }
            24 -> {
                val loginClient = target as C_2
                val extras = payload as Bundle
                // Skipped once FensaTix marks C_2 as crashed. Any Throwable is reported there
                // instead of escaping run.
                if (!FensaTix.isCrashed(C_2::class.java)) {
                    try {
                        loginClient.b.C(extras, "fb_mobile_login_heartbeat")
                    } catch (e: Throwable) {
                        FensaTix.report(C_2::class.java, e)
                    }
                }
            }
            25 -> {
                val helper = target as g_2
                val context = payload as String
                val resources: Resources = helper.a.context.resources
                val invalidDate = resources.getString(R.string.mtrl_picker_invalid_format)
                val useInputHint = String.format(
                    resources.getString(R.string.mtrl_picker_invalid_format_use),
                    context.replace(' ', 160.toChar())  // do a non-breaking space instead
                )
                val exampleFormat = String.format(
                    resources.getString(R.string.mtrl_picker_invalid_format_example),
                    helper.c.format(Date(F_2.h().timeInMillis))
                        .replace(' ', 160.toChar())
                ) // do a non-breaking space instead
                // The three strings are joined with newlines into the error text before helper.a()
                // is called.
                helper.a.error = "$invalidDate\n$useInputHint\n$exampleFormat"
                helper.a()
            }
            26 -> {
                val runner = target as IntentHandler
                val extras = payload as Intent
                runner.handle(extras)
            }
            27 -> {
                // Only Exception is caught: either a() returns and its value becomes the task
                // result, or the exception completes the task instead.
                val source = payload as TaskCompletionSource<Any?>
                val task = target as FirebaseMessaging
                try {
                    source.setResult(task.a())
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
            28 -> {
                // Same pattern as kind 27, with b() called on the j_2 target.
                val source = payload as TaskCompletionSource<Any?>
                val messaging: j_2 = target as j_2
                try {
                    source.setResult(messaging.b())
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
            else -> {
                // Any kind not listed above lands here, so an unmatched kind whose target is not a
                // ResourceHelper fails with ClassCastException.
                val view = target as ResourceHelper
                val typeface = payload as Typeface
                view.applyTypeface(typeface)
            }
