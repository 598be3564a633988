/*
 * Handles the upgrade-options dialog's events, picked by action. They toggle the loading state,
 * start the free trial, close the dialog, fill the two option views and the title, or link the
 * terms phrase inside the terms text.
 */
package app.ui.callbacks2

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import androidx.lifecycle.lifecycleScope
import app.text2.LinkSpan
import com.fenmetix.crypto.R
import app.upgrade.UpgradePlanOptionModel
import com.fenmetix.crypto.databinding.FragmentUpgradePlanOptionsBinding
import com.fenmetix.crypto.billing.upgrade_plan.component.fragment.UpgradePlanOptionsFragment
import kotlinx.coroutines.launch

/**
 * The action value selects the event, and the argument's type depends on it. Actions 4 and 5 take
 * an option model, 6 takes a nullable String; the default branch takes the terms text and links its terms words (LinkSpan kind 3).
 */
class UpgradePlanOptionsActionHandler(
    val fragment: UpgradePlanOptionsFragment,
    val action: Int
) : Function1<Any?, Unit> {

    override fun invoke(priceBinding: Any?) {
        when {
            action == 0 -> {
                fragment.setLoading(true)
            }
            action == 1 -> {
                fragment.setLoading(false)
            }
            action == 2 -> {
                // lifecycleScope ties the free-trial work to the fragment's lifecycle, so the work
                // is cancelled when the fragment is destroyed.
                fragment.lifecycleScope.launch {
                    UpgradePlanFreeTrialLambda(fragment).invoke()
                }
            }
            action == 3 -> {
                // The close callback, if one is set, runs before dismissal;
                // dismissAllowingStateLoss avoids the exception a plain dismiss raises after state
                // is saved.
                fragment.onClose?.invoke()
                fragment.dismissAllowingStateLoss()
            }
            action == 4 -> {
                val binding = fragment.binding!!
                binding.firstOption.setValues(priceBinding as UpgradePlanOptionModel)
            }
            action == 5 -> {
                val binding = fragment.binding!!
                binding.secondOption.setValues(priceBinding as UpgradePlanOptionModel)
            }
            action == 6 -> {
                val binding = fragment.binding!!
                binding.tvTitle.text = priceBinding as String?
            }
            else -> {
                val binding = fragment.binding!!
                val text = priceBinding as String
                val termsString = fragment.getString(R.string.upgrade_plan_terms_link) // string 2132020384
                // Only the first occurrence is linked. For text "Read Terms now" with "Terms" as
                // the phrase, start is 5 and end is 10.
                val startTerms = text.indexOf(termsString)
                val endTerms = startTerms + termsString.length
                val clickableSpans = LinkSpan(fragment, 3)
                val spannableString = SpannableString(text)
                spannableString.setSpan(clickableSpans, startTerms, endTerms, 33)
                binding.tvTerms.text = spannableString
                // Without a link movement method, taps on the span would not reach it.
                fragment.binding!!.tvTerms.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }
}
