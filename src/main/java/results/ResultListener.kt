package results

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * An activity-result callback that takes the result untyped
 * (app.defi.approve.ActionPortfolioResultListener, registered with StartActivityForResult).
 */
interface ResultListener : ActivityResultCallback<ActivityResult> {
    fun onResult(activityResult: Any)

    override fun onActivityResult(result: ActivityResult) = onResult(result)
}
