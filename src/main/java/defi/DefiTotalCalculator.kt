package defi

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient
import net.api.ResponseCallback
import net.api.updateBooleanSetting

/**
 * Written from its caller (app.settings.actions.SettingsViewModel.calculateDefiOnTotal): whether the portfolios'
 * totals count their DeFi positions, saved with the account's settings (`calcDefiOnTotal`); a refused request throws
 * its error, so the switch goes back.
 */
class DefiTotalCalculator {
    suspend fun updateCalcDefiOnTotal(enabled: Boolean): Unit = suspendCoroutine { continuation ->
        ApiClient.instance.updateBooleanSetting("calcDefiOnTotal", enabled, object : ResponseCallback() {
            override fun onResponse(response: String) = continuation.resume(Unit)
            override fun onError(error: String?) = continuation.resumeWithException(IllegalStateException(error))
        })
    }
}
