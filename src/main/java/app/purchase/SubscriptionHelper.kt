/*
 * Entry point for the subscription SDK: it refreshes the session through SessionManager, runs
 * purchases through PurchaseFlowCoroutine and uploads user attributes. configureDornetia and
 * purchase suspend on a continuation that other classes resume. initLiveData is posted by the
 * restore observer when a restore succeeds.
 */
package app.purchase

import android.app.Application
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.ProductDetails
import com.fenmetix.crypto.R
import com.dornetia.sdk.Dornetia
import com.dornetia.sdk.delegate.PurchaseResult
import com.dornetia.sdk.identity.setUserAttributes
import java.util.Calendar
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.session.ApiCallback
import app.session.ContinuationCallback
import app.session.InstallationInfo
import app.session.SessionManager
import toast.ToastUtils

object SubscriptionHelper {
    val initLiveData = MutableLiveData<Unit>()
    /**
     * This is the same instance as initLiveData, not a copy.
     */
    val initStatus = initLiveData

    suspend fun initialize(application: Application) {
        configureDornetia(application)
        ToastUtils.showToast(application, R.string.error_initializing)
    }

    /**
     * Both callbacks share this continuation, and the call stays suspended until one of them
     * resumes it.
     */
    suspend fun configureDornetia(application: Application): Unit = suspendCancellableCoroutine { continuation ->
        SessionManager.refreshSession(
            application,
            true,
            ApiCallback(true, continuation),
            ContinuationCallback(true, continuation, 0)
        )
    }

    /**
     * The result is a PurchaseResult exposed as Any?. The flow starts on the main thread, and the
     * caller resumes only when a billing observer completes the continuation.
     */
    suspend fun purchase(
        activity: AppCompatActivity,
        productDetails: ProductDetails,
        offerId: String
    ): Any? = suspendCancellableCoroutine<PurchaseResult> { continuation ->
        CoroutineScope(Dispatchers.Main + NoOpExceptionHandler(CoroutineExceptionHandler.Key)).launch {
            PurchaseFlowCoroutine(productDetails, activity, offerId, continuation).run()
        }
    }

    /** Asks for the session and subscription status again (a pull to refresh on a premium screen). */
    fun forceInit() {
        // Returns without refreshing if the app context is not an Application. The launched
        // refresh is not awaited.
        val application = com.fenmetix.crypto.App.getAppContext() as? Application ?: return
        CoroutineScope(Dispatchers.IO).launch { configureDornetia(application) }
    }

    fun setUserAttributes(attributes: LinkedHashMap<String, Any?>, userId: String?) {
        // Below API 22 nothing is sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Null values are dropped, and timeZone and the optional ids then overwrite any keys
            // with the same name. For example, {plan=pro, x=null} with a null userId and refId
            // becomes {plan=pro, timeZone=…}.
            val allAttributes = attributes.filterValues { it != null }.toMutableMap()
            allAttributes["timeZone"] = Calendar.getInstance().timeZone.toString()

            if (userId != null) allAttributes["iterable_user_id"] = userId
            val fromRef = InstallationInfo.installation.refId
            fromRef?.let { allAttributes["fromRefId"] = it }

            Dornetia.instance.setUserAttributes(allAttributes)
        }
    }
}
