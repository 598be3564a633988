package callbacks

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity

/**
 * A screen PortfolioAnalyticsActivity started (kind 17, its result launcher: a connection, a plan) came back done,
 * so the pages reload.
 */
class ActivityResultCallbacks(private val activity: PortfolioAnalyticsActivity, private val kind: Int) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            17 -> if (result.resultCode == Activity.RESULT_OK) activity.updateFragments()
        }
    }
}
