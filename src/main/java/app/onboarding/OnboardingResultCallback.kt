/*
 * Handles activity results for the get-started fragment, chosen by kind. Kind 0 reads flags from
 * the returned extras to decide whether to forward the result to the hosting activity and finish
 * it. Any other kind just finishes the host on RESULT_OK. Results that are not RESULT_OK are
 * ignored in both branches.
 */
package app.onboarding

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.fenmetix.crypto.onboarding.fragment.OnboardingGetStartedBaseFragment

class OnboardingResultCallback(private val fragment: OnboardingGetStartedBaseFragment, private val kind: Int) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    // Either the boolean flag or an "onboarding" source string marks the result as
                    // coming from onboarding; null data or missing extras give false.
                    val fromOnboarding = (data != null && data.getExtras() != null && data.getExtras()!!.getBoolean("EXTRA_KEY_FROM_ONBOARDING")) ||
                        (data != null && data.getExtras() != null && data.getExtras()!!.getString("EXTRA_KEY_IS_FROM") ==
                            "onboarding")
                    if (fromOnboarding) {
                        fragment.requireActivity().setResult(Activity.RESULT_OK, data)
                    }
                    // Either flag finishes the activity, already carrying any forwarded result;
                    // the checks below still run.
                    if (data != null && data.getExtras() != null && data.getExtras()!!.getBoolean("EXTRA_SKIP")) {
                        fragment.requireActivity().finish()
                    } else if (data != null && data.getExtras() != null && data.getExtras()!!.getBoolean("onboarding_finished")) {
                        fragment.requireActivity().finish()
                    }
                    // A result not from onboarding stops here, and the activity stays open unless
                    // a skip or finished flag closed it above. For example, data with only
                    // EXTRA_SKIP set finishes the activity without setting a result.
                    if (!fromOnboarding) {
                        return
                    }
                    fragment.requireActivity().setResult(Activity.RESULT_OK, data)
                    fragment.requireActivity().finish()
                }
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    fragment.requireActivity().finish()
                }
            }
        }
    }
}
