/*
 * Receives activity results and title-visibility updates for the onboarding connection fragment,
 * with the type code choosing which result is expected. Type 1 handles the QR scanner's answer and
 * forwards a scanned code to the fragment. Other types pass a successful connection result up to
 * the host activity and close it.
 */
package app.onboarding

import android.app.Activity
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.fenmetix.crypto.onboarding.fragment.OnboardingPortfolioConnectionFragment
import viewModel.ResultListener

class OnboardingConnectionCallbacks(private val fragment: OnboardingPortfolioConnectionFragment,
                                    private val type: Int)
    : ActivityResultCallback<ActivityResult>, ResultListener {

    /**
     * The scanner's result (type 1) or the connection screen's (any other type).
     */
    override fun onActivityResult(result: ActivityResult) {
        when (type) {
            1 -> {
                val qrActivityResult = result
                val qrCode = qrActivityResult.data?.getStringExtra("extra_key_qr")
                when {
                    // A cancelled or failed scan is ignored even if it carries a code, and an OK
                    // result with no "extra_key_qr" string is ignored too.
                    qrActivityResult.resultCode != Activity.RESULT_OK -> {}
                    qrCode != null -> {
                        fragment.processQrCode(qrCode)
                    }
                }
            }
            else -> {
                val activityResult = result
                when (activityResult.resultCode) {
                    Activity.RESULT_OK -> {
                        // The connection screen's data is copied onto the host activity's result
                        // before it finishes.
                        fragment.requireActivity().setResult(Activity.RESULT_OK, activityResult.data)
                        fragment.requireActivity().finish()
                    }
                }
            }
        }
    }

    override fun setTitleVisibility(isShown: Boolean) {
        val titleVisible = fragment.viewModel.titleVisible
        // Acts only while the flag is true: once a call with isShown true hides the title and
        // stores false, later calls change nothing.
        when {
            titleVisible -> {
                val binding = fragment.binding!!
                binding.tvOnboardingPortfolioConnectionTitle.visibility = if (!isShown) View.VISIBLE else View.GONE
                fragment.viewModel.titleVisible = !isShown
            }
        }
    }
}
