package app.ui.callbacks2

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import app.ui.binding.FragmentUpgradePlanOptionsBinding
import app.ui.spans.TermsClickableSpan
import com.fenmetix.crypto.billing.upgrade_plan.component.fragment.UpgradePlanOptionsFragment

// The rest of UpgradePlanOptionsActionHandler: the default branch sets the terms text with its link
// (TermsClickableSpan is app.text2.LinkSpan kind 3, not in the build). Move it back when it compiles,
// then delete this file.
class UpgradePlanOptionsActionHandler(
    val fragment: UpgradePlanOptionsFragment,
    val action: Int
) : Function1<Any?, Unit> {

    override fun invoke(priceBinding: Any?) {
        when {
            else -> {
                val binding = fragment.binding!! as FragmentUpgradePlanOptionsBinding
                val text = priceBinding as String
                val termsString = fragment.getString(2132020384)
                // The text must contain the terms string. Otherwise start is -1 and setSpan
                // throws.
                val startTerms = text.indexOf(termsString)
                val endTerms = startTerms + termsString.length
                val clickableSpans = TermsClickableSpan(fragment, 3)
                val spannableString = SpannableString(text)
                spannableString.setSpan(clickableSpans, startTerms, endTerms, 33)
                binding.tvTerms.text = spannableString
                (fragment.binding!! as FragmentUpgradePlanOptionsBinding).tvTerms.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }
}
