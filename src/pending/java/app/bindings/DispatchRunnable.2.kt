/*
 * Runs one action chosen by kind, casting target and other to the types that kind expects and
 * passing the integer data along. Kinds 4 and 9 notify every live holder in a set. Kinds 5 and 6
 * deliver activity results through ComponentResultRegistry. The remaining kinds forward data to an
 * error reporter, session listeners, a result sink, a biometric fragment or camera callbacks. A
 * kind paired with the wrong target or other throws ClassCastException.
 */
package app.bindings

// The rest of DispatchRunnable: the kinds whose targets (camera,
// biometric, player, activity-result and listener holders) are not in the build yet; kinds 0 (with its constructor), 1 and 2 stand in
// DispatchRunnable.kt. Each goes back into that file once its classes compile.

import android.content.Intent
import android.content.IntentSender
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.util.Pair
import android.view.View
import androidx.biometric.BiometricFragment
import androidx.camera.core.impl.j_2
import androidx.camera.core.impl.q_2
import androidx.fragment.app.Fragment
import app.activity.ComponentResultRegistry
import app.analytics.dpToPx
import app.analytics.getFragmentDpToPx
import app.analytics.pxFromDp
import app.analytics.setLayoutSize
import app.callbacks.SessionCallbackEntry
import app.callbacks.SessionCallbackListener
import app.camera.CaptureCallbackWrapper
import app.capture.CaptureFailureInfo
import app.charts.InsightChartView
import app.contract.SynchronousResult
import app.device.StateCallbackWrapper
import app.events.EventCallback
import app.events.EventListenerHolder
import app.holder.ResultHolder
import app.markers.InsightMarkerView
import app.media.PeriodId
import app.net.ErrorReporter
import app.playback.PlaybackAnalytics
import app.player.PlayerImpl
import app.result.CallbackAndContract
import app.result.ResultCallback
import app.session.SessionEventListener
import app.session.SessionListenerEntry
import app.sink.ResultSink
import app.util2.ListenerCallback
import app.util2.ListenerHolder
import com.fenmetix.crypto.coin_details.insights.InsightChartFragment
import com.facebook.login.O_2
import com.google.android.material.appbar.AppBarLayout
import java.io.IOException
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.math.abs
import kotlin.math.roundToInt

public class DispatchRunnable : Runnable {

    override fun run() {
        // Any kind without a branch here reaches else, so an unexpected kind is handled as a
        // camera device error.
        when (kind) {
            3 -> {
                val reporter = target as ErrorReporter
                reporter.errorCode = data
                // A null or non-IOException other fails this cast before anything is reported.
                reporter.reportError((other as IOException).message)
            }

            4 -> {
                @Suppress("UNCHECKED_CAST")
                for (holder in target as CopyOnWriteArraySet<ListenerHolder>) {
                    if (!holder.removed) {
                        // A data of -1 means no index: onIndex is skipped, but the holder is still
                        // marked notified and still passed to other. With data 3, onIndex(3) runs
                        // first.
                        if (data != -1) {
                            holder.callback.onIndex(data)
                        }
                        holder.notified = true
                        val value = holder.value
                        (other as ListenerCallback).invoke(value)
                    }
                }
            }

            5 -> {
                val result = (other as SynchronousResult).value
                val registry = target as ComponentResultRegistry
                // data is the request code. If no key is registered for it, the result is dropped.
                val key = registry.requestCodeToKey[data] as String?
                if (key != null) {
                    val entry = registry.keyToCallback[key] as CallbackAndContract?
                    if (entry?.callback == null) {
                        registry.pendingResults.remove(key)
                        registry.parsedPendingResults[key] = result
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        val callback = entry.callback as ResultCallback<Any?>
                        // Delivered only if the key was still marked launched, so one result
                        // reaches the callback at most once.
                        if (registry.launchedKeys.remove(key)) {
                            callback.onActivityResult(result)
                        }
                    }
                }
            }

            6 -> {
                // The send exception is wrapped in an intent under the intent-sender request
                // action and dispatched with result code 0, the cancelled code, so it travels the
                // normal result path for request code data.
                val intent = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra(
                        "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                        other as IntentSender.SendIntentException?
                    )
                (target as ComponentResultRegistry).dispatchResult(data, 0, intent)
            }

            7 -> {
                val analytics = ((target as O_2).b as PlayerImpl).analytics as PlaybackAnalytics
                val pair = other as Pair<*, *>
                analytics.onSessionAcquired(pair.first as Int, pair.second as PeriodId, data)
            }

            8 -> {
                val entry = target as SessionListenerEntry
                val windowIndex = entry.windowIndex
                val listener = other as SessionEventListener
                listener.onSessionAcquired(windowIndex, entry.periodId, data)
            }

            9 -> {
                @Suppress("UNCHECKED_CAST")
                for (holder in target as CopyOnWriteArraySet<EventListenerHolder>) {
                    if (!holder.removed) {
                        if (data != -1) {
                            holder.callback.onIndex(data)
                        }
                        holder.notified = true
                        val value = holder.value
                        (other as EventCallback).invoke(value)
                    }
                }
            }

            10 -> {
                val sink = (target as ResultHolder).sink as ResultSink
                // The payload may be null, and the sink receives it together with data.
                val payload = other as Serializable?
                sink.deliver(data, payload)
            }

            11 -> (target as BiometricFragment).x(data, other as CharSequence?)

            12 -> {
                val entry = target as SessionCallbackEntry
                val windowIndex = entry.windowIndex
                val listener = other as SessionCallbackListener
                // Kinds 8 and 12 both take windowIndex and periodId from the entry and pass data
                // as the third argument. They differ only in the listener type and the method
                // called.
                listener.onSessionStateChanged(windowIndex, entry.periodId, data)
            }

            13 -> (target as j_2).c(data, other as CaptureFailureInfo?)

            14 -> (target as j_2).b(data, other as q_2?)

            // Here data is the capture sequence id reported as aborted for the session in other.
            15 -> ((target as CaptureCallbackWrapper).callback as CameraCaptureSession.CaptureCallback)
                .onCaptureSequenceAborted(other as CameraCaptureSession, data)

            else -> ((target as StateCallbackWrapper).callback as CameraDevice.StateCallback)
                .onError(other as CameraDevice, data)
        }
    }
}
