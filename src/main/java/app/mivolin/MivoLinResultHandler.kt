package app.mivolin

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.fenmetix.crypto.home.wallet.HomeMivoLinFragment

/**
 * Action 0 handles the portfolio picker result; every other action handles the coin picker result.
 */
class MivoLinResultHandler(
    private val fragment: HomeMivoLinFragment,
    private val action: Int
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(data: ActivityResult) {
        when (action) {
            0 -> {
                // The menu is dismissed whatever the result code, before the portfolio id
                // (possibly null) is passed on.
                fragment.dismiss()
                if (data.resultCode == Activity.RESULT_OK) {
                    fragment.onPortfolioSelected?.invoke(data.data?.getStringExtra("extra_key_portfolio_id"))
                }
            }
        }
        // Other actions (the coin picker result) are in MivoLinResultHandler.2.kt (pending).
    }
}
