package s

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity

/** Result of a screen the coin details screen started (kind 17: add transaction): a saved one shows the holdings tab. */
class ActivityResultHandler(private val activity: CoinDetailsActivity, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) activity.selectTab(activity.holdingsTabIndex)
    }
}
