/*
 * Routes values from the create-market-cap-alert fragment's observers into form updates or
 * activity results. The constructor's caseIndex fixes the single branch an instance runs, and the
 * incoming Any? is cast to that branch's type, so pairing an index with the wrong value type
 * throws ClassCastException. The branches fill the form, store the chosen frequency, show a price,
 * toast a message, toggle the loader, or return a saved alert or a deleted alert id. The two
 * result branches set RESULT_OK on the hosting activity and then finish it.
 */
package app.alerts.volume

import app.callbacks2.FragmentCallback
import android.app.Activity
import android.content.Intent
import android.view.View
import app.ui.binding.FragmentCreateMarketCapAlertBinding
import app.ui.ToastUtils
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreateMarketCapAlertFragment
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertConditionType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertFrequencyType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel

// One callback class for the fragment's observers; caseIndex selects which one it acts as.
class MarketCapAlertCallback(
    private val fragment: CreateMarketCapAlertFragment,
    private val caseIndex: Int
) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        when (caseIndex) {
            0 -> {
                val model = it as CreateOrEditAlertModel
                val binding = fragment.binding as FragmentCreateMarketCapAlertBinding
                val viewModel = fragment.viewModel
                // The currency sign comes from the view model's current currency and becomes the
                // price field's prefix.
                val currencySign =
                    viewModel.currencySettings.getCurrencySign(viewModel.getCurrency())
                binding.priceSelectionView.setPrefix(currencySign)
                // FragmentCallback kind 2: the value changed
                binding.priceSelectionView.onFrequencyChangedListener = { price -> FragmentCallback(2, fragment, binding.priceSelectionView)(price) }
                binding.frequencySelectionView.currentFrequency = model.frequencyType
                binding.notesEditText.setText(model.notes)
                // The delete button shows only when an existing alert is edited. While
                // model.creation is true it is GONE.
                binding.btnVolumeMarketCapAlertDelete.visibility = if (!model.creation) View.VISIBLE else View.GONE
                // refreshViews runs after the fields are filled so it sees the loaded values. The
                // price view is refreshed last.
                fragment.refreshViews()
                binding.priceSelectionView.refresh()
            }

            1 -> {
                val it = it as AlertFrequencyType
                fragment.viewModel.createOrEditAlertModel.frequencyType = it
            }

            2 -> {
                val it = it as Pair<String, String>
                val binding = fragment.binding as FragmentCreateMarketCapAlertBinding
                binding.priceSelectionView.setCurrentFormattedValue(it.first)
                // When editing, the pair's second element replaces the price field's value. When
                // creating, whatever the user typed is kept.
                if (!fragment.viewModel.createOrEditAlertModel.creation) {
                    binding.priceSelectionView.value = it.second
                }
                // Increasing is true only for Increased or More. For example, any other condition
                // type passes false.
                binding.priceSelectionView.setIncreasing(fragment.viewModel.createOrEditAlertModel.conditionType.let { it == AlertConditionType.Increased || it == AlertConditionType.More })
            }

            3 -> {
                val it = it as String
                ToastUtils.showToast(fragment.requireContext(), it)
            }

            // with(fragment) makes the bare binding below resolve to the fragment's binding.
            4 -> with(fragment) {
                val it = it as Boolean
                val binding = binding as FragmentCreateMarketCapAlertBinding
                binding.containerVolumeMarketCapAlertLoader.visibility = if (it) View.VISIBLE else View.GONE
            }

            5 -> {
                val model = it as AlertModel
                // setResult must precede finish for the result to reach the caller. The saved
                // model travels under "extra_create_edit_alert_model".
                fragment.requireActivity().setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("extra_create_edit_alert_model", model)
                })
                fragment.requireActivity().finish()
            }

            else -> {
                val alertNodeId = it as String
                val binding = fragment.binding as FragmentCreateMarketCapAlertBinding
                // The logged amount is the price text parsed as a double. Empty or non-numeric
                // text such as "abc" logs 0.0.
                fragment.viewModel.logAlertEvent(binding.priceSelectionView.value.toDoubleOrNull() ?: 0.0,
                    "custom_alert_deleted", fragment.viewModel.createOrEditAlertModel)
                fragment.requireActivity().setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("request_code_delete_alert_id", alertNodeId)
                })
                fragment.requireActivity().finish()
            }
        }
    }
}
