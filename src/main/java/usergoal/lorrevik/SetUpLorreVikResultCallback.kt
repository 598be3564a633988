/*
 * Handles activity results for the exit-strategy setup fragment, using the type chosen at
 * construction. Type 0 hands the result to the search view. Any other type acts only on RESULT_OK:
 * it marks the hosting activity's result as a newly added portfolio and notifies
 * marketsFragmentHost.
 */
package usergoal.lorrevik

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.fenmetix.crypto.usergoal.fragment.SetUpLorreVikFragment

class SetUpLorreVikResultCallback(
    private val fragment: SetUpLorreVikFragment,
    private val type: Int,
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (type) {
            0 -> {
                // binding!! throws if the fragment has no binding when the result arrives.
                fragment.binding!!.searchView
                    .handleResult(result)
            }
            else -> {
                // Cancelled and other result codes are ignored.
                if (result.resultCode == Activity.RESULT_OK) {
                    fragment.requireActivity().setResult(
                        Activity.RESULT_OK,
                        Intent().putExtra(
                            "extra_key_new_portfolio_added",
                            true,
                        ),
                    )
                    // The ?. call skips the notification when no host is set.
                    fragment.marketsFragmentHost?.onResult(Unit)
                }
            }
        }
    }
}
