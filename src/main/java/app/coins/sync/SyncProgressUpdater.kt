/*
 * Writes sync state and progress into the onboarding view model's portfolio and republishes it;
 * the owner must be an OnboardingCallback.
 */
package app.coins.sync

import android.os.Handler
import android.os.Looper
import app.callbacks2.DispatchRunnable
import app.onboarding2.OnboardingCallback
import com.fenmetix.crypto.models_kt.PortfolioKt

internal fun updateSyncProgress(owner: PortfolioCallbackBase, syncState: Int, progress: Double) {
    val manager = (owner as OnboardingCallback).viewModel
    // A null portfolio skips both writes, but null is still posted.
    manager.portfolio?.progress = progress.toFloat()
    manager.portfolio?.portfolioSyncState = syncState
    manager.portfolioLiveData.value = manager.portfolio
    // A DispatchRunnable is posted to the main looper one second later only while the state equals
    // SYNCING's ordinal.
    if (syncState == PortfolioKt.SyncState.SYNCING.ordinal) {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(DispatchRunnable(manager, 26), 1000)
    }
}
