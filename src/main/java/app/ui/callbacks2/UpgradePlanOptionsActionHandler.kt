package app.ui.callbacks2

import androidx.lifecycle.lifecycleScope
import app.upgrade.UpgradePlanOptionModel
import com.fenmetix.crypto.databinding.FragmentUpgradePlanOptionsBinding
import com.fenmetix.crypto.billing.upgrade_plan.component.fragment.UpgradePlanOptionsFragment
import kotlinx.coroutines.launch

/**
 * The action value selects the event, and the argument's type depends on it. Actions 4 and 5 take
 * an option model, 6 takes a nullable String (the terms text, the default branch, is in UpgradePlanOptionsActionHandler.2.kt).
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
                // The free-trial flow runs in the fragment's lifecycle scope and is cancelled if
                // the fragment is destroyed.
                fragment.lifecycleScope.launch {
                    UpgradePlanFreeTrialLambda(fragment).invoke()
                }
            }
            action == 3 -> {
                // The close listener runs before dismissal, while the fragment is still attached.
                fragment.onClose?.invoke()
                fragment.dismissAllowingStateLoss()
            }
            action == 4 -> {
                val binding = fragment.binding!! as FragmentUpgradePlanOptionsBinding
                binding.firstOption.setValues(priceBinding as UpgradePlanOptionModel)
            }
            action == 5 -> {
                val binding = fragment.binding!! as FragmentUpgradePlanOptionsBinding
                binding.secondOption.setValues(priceBinding as UpgradePlanOptionModel)
            }
            action == 6 -> {
                val binding = fragment.binding!! as FragmentUpgradePlanOptionsBinding
                binding.tvTitle.text = priceBinding as String?
            }
        }
    }
}
