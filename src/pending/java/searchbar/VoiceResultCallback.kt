package searchbar

import androidx.activity.result.ActivityResult
import portfolio.PortfolioDataSource
import results.ResultListener

/**
 * Both kinds currently call the same handler; the cast throws if the result is not an
 * ActivityResult.
 */
class VoiceResultCallback(private val host: PortfolioDataSource, private val kind: Int) : ResultListener {
    override fun onResult(result: Any?) {
        val activityResult = result as ActivityResult
        when (kind) {
            0 -> host.handleResult(activityResult)
            else -> host.handleResult(activityResult)
        }
    }
}
