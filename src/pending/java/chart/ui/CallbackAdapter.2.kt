// The rest of chart.ui.CallbackAdapter: the library-internal members it implements under R8 names (camera2
// characteristics and ZSL image ring, androidx.camera.core.impl.U_2 / V, session config updates, Firebase in-app
// messaging's display and registrar, Compose support). The app kinds whose classes are built (0, 3/other collection
// page, 5, 6, 10), the frequency picker's fragment result, onResult's default kind (BaseWalletConnectDappFragment's
// wallet error, getConnectionViewModel from the built BaseConnectWalletFragment) and onAction (the exchanges list's
// retry, calling ExchangesFragment.loadExchanges through actions.ActionCallback) stand in CallbackAdapter.kt.
// Each goes back there once its classes land.

package chart.ui

import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.camera.core.impl.U_2
import androidx.camera.core.impl.V
import androidx.fragment.app.q0_2
import app.intents.AppIntentFactory
import app.portfolio.ui.SerializableExtras
import app.ui.binding.FragmentFloorPriceChartBinding
import buffers.ChainNode
import camerainfo.CharacteristicsProvider
import camerasession.SessionConfigUpdater
import cameratasks.DeferredTask
import camerazsl.ZslImageControl
import chartproviders.LineChartSource
import chartsets.LineSeries
import com.fenmetix.crypto.exchanges.ExchangeInfoActivity
import com.fenmetix.crypto.home.alerts.FrequencySelectionView
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertFrequencyType
import com.fenmetix.crypto.nft.collection_list.NFTCollectionListFragment
import com.fenmetix.crypto.nft.collection_list.NewHomeNFTCollectionFragment
import com.fenmetix.crypto.nft.floor_price_chart.NFTFloorPriceChartFragment
import com.fenmetix.crypto.nft.NFTCollectionDetailsActivity
import com.fenmetix.crypto.portfolio.connection.support_portfolios.ConnectionPortfoliosActivity
import com.fenmetix.crypto.portfolio_v2.model.PortfolioIntentModel
import com.google.firebase.inappmessaging.FirebaseInAppMessagingRegistrar
import events.ItemConsumer
import fill.FillLineProvider
import futures.RequestListener
import futures.ResultCompleter
import imaging.ImagePicker
import logging.CameraLog
import messagemodel.TriggeredMessage
import messaging.DisplayCallbacks
import messaginghost.InAppMessagingHost
import results.ResultListener
import support.ComposeSupport
import java.io.Serializable

/**
 * Adapts one untyped target to camera, in-app messaging, fill and Compose callback interfaces.
 * Each method casts target to the single type it serves, so the creator must pass a target of that
 * method's type.
 */
class CallbackAdapter(val target: Any, val kind: Int)
    : ResultListener<Any?>, ItemConsumer<Any?>, FillLineProvider, RequestListener<Any?>, U_2, q0_2,
    ComposeSupport<Any?> {

    /**
     * Forwards the key to the characteristics provider and returns its value untyped, leaving the
     * cast to the caller.
     */
    fun getCharacteristic(key: CameraCharacteristics.Key<*>?): Any? { return (target as CharacteristicsProvider).get(key) }

    /**
     * Shows a triggered in-app message on the host's display. The DisplayCallbacks are assembled
     * from the host's callback dependencies plus this message and its triggering event.
     */
    override fun accept(t: Any?) {
        val triggered = t as TriggeredMessage
        val host = target as InAppMessagingHost
        val display = host.display
        // With no display set, the message is dropped without error.
        if (display != null) {
            val message = triggered.message
            val dependencies = host.callbackDependencies
            display.displayMessage(
                message,
                DisplayCallbacks(
                    dependencies.impressionStorage,
                    dependencies.clock,
                    dependencies.schedulers,
                    dependencies.rateLimiter,
                    dependencies.rateLimit,
                    dependencies.metricsLogger,
                    dependencies.dataCollection,
                    message,
                    triggered.triggeringEvent
                )
            )
        }
    }

    /**
     * Pushes the latest image from v into the ZSL image ring buffer; a null image adds nothing.
     */
    override fun d(v: V) {
        val zslControl = target as ZslImageControl
        try {
            val image = v.e()
            if (image != null) {
                (zslControl.imageRingBuffer as ChainNode).enqueue(image)
            }
        } catch (e: IllegalStateException) {
            // An IllegalStateException while acquiring or enqueueing is only logged as a warning,
            // so this callback does not rethrow it.
            CameraLog.warn("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e.message)
        }
    }

    /**
     * Runs a DeferredTask, built from 15, the updater and the completer, on the updater's
     * executor, then returns a fixed label string at once. This method never completes the
     * completer itself.
     */
    override fun attach(completer: ResultCompleter<Any?>): Any? {
        val updater = target as SessionConfigUpdater
        val task = DeferredTask(15, updater, completer)
        updater.executor.execute(task)
        return "updateSessionConfigAsync"
    }

    /**
     * Delegates component creation to the registrar's static a, passing the target registrar and
     * the given container.
     */
    override fun create(container: ImagePicker): Any? {
        return FirebaseInAppMessagingRegistrar.a(target as FirebaseInAppMessagingRegistrar, container)
    }
}
