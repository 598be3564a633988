/*
 * Every instance carries a kind fixed at construction, and invoke dispatches on it, so one
 * instance serves as one specific callback for DefiIncludeTotalValueFragment. Kinds 0 and 2 keep
 * the switch and the message text in step with the setting: 0 applies a new checked state and
 * passes it to the view model, and 2 reloads it from preferences. Kind 1 disables the fragment,
 * kind 3 shows a message, and any other kind toggles the activity's progress indicator. The type
 * of param must fit its kind, or the cast throws.
 */
package defi.totalvalue

import android.view.View
import app.analytics.AppPreferences
import app.analytics.getAppCompatActivity
import app.analytics.showFragmentMessage
import app.holders.BaseActivity
import app.ui.binding.FragmentDefiIncludeTotalValueBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.defi.fragment.DefiIncludeTotalValueFragment

class TotalValueCallback(
    private val fragment: DefiIncludeTotalValueFragment,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(param: Any?): Any? {
        when (kind) {
            0 -> {
                // A null or non-Boolean param throws here; true picks the included message and
                // false picks the not-included one.
                val view = param as Boolean
                val binding =
                    fragment.binding as FragmentDefiIncludeTotalValueBinding
                val string =
                    fragment.getString(if (view) R.string.msg_included_in_total_value else R.string.msg_not_included_in_total_value)
                binding.tvMessage.text = string
                fragment.viewModel.setCalcDefiOnTotal(view)
                return Unit
            }

            1 -> {
                // The cast only checks that param is a View; the value itself is unused.
                param as View
                fragment.setEnabledState(false)
                return Unit
            }

            2 -> {
                (fragment.binding as FragmentDefiIncludeTotalValueBinding).let {
                    val boolean =
                        AppPreferences.preferences.getBoolean("pref_calc_defi_on_total_enabled", false)
                    it.cbCalcDefiOnTotal.let { compat  ->
                        compat .tag = false
                        compat .isChecked = boolean
                        compat .tag = null
                    }
                    val string =
                        fragment.getString(if (boolean) R.string.msg_included_in_total_value else R.string.msg_not_included_in_total_value)
                    it.tvMessage.text = string
                }
                // The listener is optional and runs only after the switch and message have been
                // refreshed.
                fragment.onTotalValueChanged?.invoke()
                return Unit
            }

            3 -> {
                val view = param as String?
                fragment.showFragmentMessage(view)
                return Unit
            }

            else -> {
                // A null param passes this cast but throws at the !! below; the activity must also
                // be a BaseActivity.
                val compatCheckBox = param as Boolean?
                (fragment.requireActivity()
                    .getAppCompatActivity() as BaseActivity).showProgress(
                    compatCheckBox!!
                )
                return Unit
            }
        }
    }
}
