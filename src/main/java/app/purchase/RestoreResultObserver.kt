/*
 * Completes a pending restore when the observed LiveData fires. It refreshes the session in the
 * background, logs an upgrade, and resumes the continuation with Restored or Failed according to
 * the stored restorable flag.
 */
package app.purchase

import android.app.Application
import androidx.lifecycle.Observer
import com.fenmetix.crypto.R
import com.dornetia.sdk.delegate.RestorationResult
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import paywall.PurchaseSource
import toast.ToastUtils
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import kotlin.coroutines.resume

class RestoreResultObserver(
    private val continuation: CancellableContinuation<RestorationResult>,
    private val removeObservers: DispatchedAction,
    private val application: Application
) : Observer<Unit> {

    override fun onChanged(value: Unit) {
        // The refresh runs on its own IO scope and is not awaited, so the restorable check below
        // does not wait for it to finish.
        CoroutineScope(Dispatchers.IO).launch {
            InitDornetiaCoroutine(application).run(this)
        }
        PurchaseSource.getPurchaseSource()?.let { source ->
            AnalyticsTracker.trackUpgraded(
                source,
                AppPreferences.getUnlimitedAccessType(),
                null, true
            )
        }
        // If the continuation was already cancelled or completed, cleanup and resuming are both
        // skipped.
        if (continuation.isActive) {
            removeObservers.invoke()
            if (AppPreferences.isRestorable()) {
                SubscriptionHelper.initLiveData.postValue(Unit)
                ToastUtils.showToast(application, R.string.tip_subscription_restored)
                continuation.resume(RestorationResult.Restored())
            } else {
                continuation.resume(RestorationResult.Failed(Exception()))
            }
        }
    }
}
