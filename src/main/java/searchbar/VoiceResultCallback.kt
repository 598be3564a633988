package searchbar

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.fenmetix.crypto.search_bar.CSSearchView

/**
 * The speech recognizer's answer for a search bar. R8's host type here (portfolio.PortfolioDataSource,
 * a merged name) is the search bar, the class with handleResult(ActivityResult); R8's
 * results.ResultListener is androidx's ActivityResultCallback (onResult is kept for its callers).
 * Both kinds currently call the same handler; the cast throws if the result is not an
 * ActivityResult.
 */
class VoiceResultCallback(private val host: CSSearchView, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) = onResult(result)

    fun onResult(result: Any?) {
        val activityResult = result as ActivityResult
        when (kind) {
            0 -> host.handleResult(activityResult)
            else -> host.handleResult(activityResult)
        }
    }
}
