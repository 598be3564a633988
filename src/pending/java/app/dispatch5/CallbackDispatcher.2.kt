// The rest of app.dispatch5.CallbackDispatcher (built in src/main with its activity-result kind 3, the items list
// screen's portfolio picked, and kind 14): every other kind and the R8 library interfaces merged into this
// class (h.b_2, kh.b_2, c3.i_2, q0_2, io.sentry.r1_2: chart value formatters, media3
// load events, Sentry scopes, Play tasks). They wait for their targets (AssignedWalletsFragment, AppKitEngine, Intercom
// sheets, PortfolioActivity's launchers ...; li.j_2, the loyalty tabs' titles, and androidx.core.widget.i_2, the new home's scroll, are built) and go into the built class as those join.
// B (kh.b_2, the fill line) is what CumulativePLCallback builds as chartfill.ChartFillFormatter. g kind 4
// (an analytics page's connected portfolio) is built, on the page's connections-list launcher. f is built
// (AssignedWalletsFragment's listener for its embedded chooser's assignment). then's kinds 7, 16 and else
// (Play tasks' Continuation) are built.
package app.dispatch5

import F0.m1_2
import Z2.D_2
import Z2.H_2
import Z2.L_2
import Z2.X_2
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.media3.common.Metadata
import app.holders.BaseActivity
import app.peltedor.ui3.DrawableUtils
import app.wallet.connection.WalletConnectConnectSignViewModel
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.WalletConnectConnectSignFragment
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity
import com.fenmetix.crypto.portfolio_analytics.components.fragment.ItemsListDetailsFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.PortfolioAnalyticsFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.selection_view.PortfolioSelectionView
import com.fenmetix.crypto.util.widgets.LineChartDisallowTouch
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.valtatix.appkit.engine.AppKitEngine
import g3.z_2
import intent.IntentExtras
import io.intercom.android.sdk.activities.IntercomSheetActivity
import io.intercom.android.sdk.fcm.IntercomFcmMessengerService
import io.sentry.Y_2
import io.sentry.android.core.K_2
import io.sentry.r1_2
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import p3.p_2
import p3.u_2

// One shared callback object; kind selects which of the wrapped callbacks this instance stands for.
class CallbackDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : h.b_2,
    kh.b_2,
    Continuation<Any?, Any?>,
    c3.i_2,
    OnCompleteListener<Any?>,
    r1_2 {
    constructor(eventTime: h3.a_2, target: Any?, kind: Int) : this(target, kind)

    constructor(
        eventTime: h3.a_2,
        loadEvent: p_2,
        mediaLoad: u_2,
        error: IOException,
        wasCanceled: Boolean,
    ) : this(mediaLoad, 20)

    override fun b(
        chart: jh.o_2?,
        entry: mh.e_2?,
    ): Float {
        val chart1 = target as LineChartDisallowTouch
        return chart1.getAxisLeft().B
    }

    // f (androidx.fragment.app.q0_2: the assigned wallets' refresh on a fragment result) is in CallbackDispatcher.kt

    override fun g(activityResult: Any?) {
        // Each kind handles a different result type. Kinds with no explicit branch here, including
        // 2, fall through to the Intercom sheet handler.
        when (kind) {
            0 -> {
                AppKitEngine.`registerCoinbaseLauncher$lambda$4`(target as AppKitEngine, activityResult as ActivityResult)
                return
            }

            1 -> {
                val callback = (target as m1_2).value as bn.l
                callback.invoke(activityResult)
                return
            }

            // kind 3 (the items list screen's portfolio picked) is in CallbackDispatcher.kt

            // kind 4 (the analytics page's connected portfolio) is in CallbackDispatcher.kt

            // 22 (the WalletConnect sign screen's request result) is in CallbackDispatcher

            else -> IntercomSheetActivity.h(target as IntercomSheetActivity, activityResult as ActivityResult)
        }
    }

    override fun invoke(surface: Any?) {
        // Kinds 8 through 12 forward the target to a listener method on surface. Kinds 18, 19 and
        // the fallthrough mutate fields on surface.
        when (kind) {
            8 -> {
                (surface as L_2).K(target as D_2)
            }

            9 -> {
                (surface as L_2).D(target as X_2)
            }

            10 -> {
                (surface as L_2).l(target as b3.c_2)
            }

            11 -> {
                (surface as L_2).K(
                    (target as z_2).a.P,
                )
            }

            12 -> {
                (surface as L_2).x(target as Metadata)
            }

            18 -> {
                (surface as h3.i_2).n = target as H_2
            }

            19 -> {
                val analytics = surface as h3.i_2
                val delta = target as g3.e_2
                // The values accumulate across calls rather than replacing the fields. For
                // example, x=3 with delta.h=2 gives 5.
                analytics.x += delta.h
                analytics.y += delta.f
            }

            else -> {
                (surface as h3.i_2).v = (target as u_2).a
            }

        }
    }

    override fun j(scope: Y_2) {
        when (kind) {
            28 -> {
                val value = scope.z()
                (target as AtomicReference<Any?>).set(value)
            }

            else -> {
                val timestamp = (target as K_2).a
                // A value of 0 means not yet set, so only the first session seen records its start
                // time. Later calls keep that value.
                if (timestamp.get() == 0L) {
                    val session = scope.w()
                    if (session != null) {
                        val started = session.a
                        if (started != null) {
                            // The start time is read from a clone so the session's own Date object
                            // is not touched.
                            val startedCopy = started.clone() as java.util.Date?
                            if (startedCopy != null) {
                                timestamp.set(startedCopy.getTime())
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            // Kind 25 closes the target once the task finishes, whether it succeeded or failed.
            25 -> {
                (target as E.Y_2).close()
            }

            else -> IntercomFcmMessengerService.c(target as Application, task)
        }
    }

    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            // Kind 6 returns whether the report was enqueued. The report file is deleted only on
            // success, and a failed delete is just logged.
            6 -> {
                val succeeded: Boolean
                if (task.isSuccessful) {
                    val report = task.result as fj.a_2
                    val logger = cj.c_2.a
                    logger.c("Crashlytics report successfully enqueued to DataTransport: " + report.b)
                    val reportFile = report.c
                    if (reportFile.delete()) {
                        logger.c("Deleted report file: " + reportFile.path)
                    } else {
                        logger.g("Crashlytics could not delete report file: " + reportFile.path, null)
                    }
                    succeeded = true
                } else {
                    // On failure the file is kept, and the task's exception is passed to the log
                    // call.
                    ok.q_2.Q(
                        "FirebaseCrashlytics",
                        "Crashlytics report could not be enqueued to DataTransport",
                        task.exception,
                    )
                    succeeded = false
                }
                return succeeded
            }

            // 7, 16 and else (a latch counted down, a callable's task chained, a runnable run) are in CallbackDispatcher.kt
        }
    }

}
