package callbacks

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.fenmetix.crypto.nft.nft_asset_holdings_tab.NFTAssetsHoldingsFragment

/**
 * Back from a held token's page with RESULT_OK (NFTAssetsHoldingsFragment.activityLauncher), the holdings
 * load again.
 */
class ActivityResultHandler(private val fragment: NFTAssetsHoldingsFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) fragment.viewModel.loadAssets(true)
    }
}
