package app.coindetails.holdings

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import app.analytics.AppPreferences
import androidx.activity.result.ActivityResultCallback
import com.fenmetix.crypto.coin_details.holdings.CoinHoldingsFragment

/**
 * Activity result callbacks of the holdings screen. [kind] selects the passcode unlock,
 * the unconditional refresh or the refresh on a successful result. app.result.ResultListener is androidx's
 * ActivityResultCallback (onResult is kept for its callers).
 */
class ActivityResultHandler(
    val fragment: CoinHoldingsFragment,
    val kind: Int
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) = onResult(result)

    fun onResult(it: Any?) {
        // Every kind casts to ActivityResult, so registering this for a different contract throws
        // here.
        val result = it as ActivityResult
        when (kind) {
            0 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    if (data != null) {
                        val extras = data.extras
                        // A result carrying this extra counts as a cancel even with RESULT_OK, so
                        // portfolios stay locked.
                        if (extras != null && extras.containsKey("passcode-canceled_settings")) return
                    }
                    // The preference is cleared before the broadcast so receivers read the
                    // unlocked state.
                    AppPreferences.setPortfoliosLocked(false)
                    fragment.requireActivity().sendBroadcast(Intent("action_unlock_portfolios"))
                }
                return
            }
            1 -> {
                fragment.viewModel.loadDiversity()
                fragment.refreshListener?.onResult(null)
                return
            }
        }
        // Only the refresh-on-success kind reaches here; the earlier branches return so they are
        // not refreshed twice.
        if (result.resultCode != Activity.RESULT_OK) return
        fragment.viewModel.loadDiversity()
        fragment.refreshListener?.onResult(null)
    }
}
