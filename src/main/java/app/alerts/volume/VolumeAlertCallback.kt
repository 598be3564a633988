/*
 * Routes callbacks from the create-volume-alert screen to one fragment. The kind fixed at
 * construction decides what the argument means and what happens to it. Some kinds write into the
 * view model's createOrEditAlertModel, one fills the views from such a model, and two end the
 * activity with a result intent. Branches that read fragment.binding use !!, so they throw if
 * invoked while the binding is null. The return value is always Unit.
 */
package app.alerts.volume

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.view.isVisible
import app.analytics.CoinIconResolver
import app.analytics.getFragmentDpToPx
import app.analytics.getFragmentThemeColor
import app.image.ImageLoader
import app.ui.ToastUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreateVolumeAlertFragment
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertConditionType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertFrequencyType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import com.google.android.material.tabs.TabLayout

// kind selects which of the fragment's callbacks this instance handles
class VolumeAlertCallback(val fragment: CreateVolumeAlertFragment, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // Shows the loader container while the argument is true and hides it when false. A
                // non-Boolean argument throws at the cast.
                fragment.binding!!.containerVolumeAlertLoader.isVisible = (p1 as Boolean)
            }
            1 -> {
                // The possibly null alert model goes into the intent under the create/edit key.
                // RESULT_OK is set before finish, so the result reaches the calling activity.
                val resultModel = p1 as AlertModel?
                val data = Intent()
                data.putExtra("extra_create_edit_alert_model", resultModel)
                fragment.requireActivity().setResult(Activity.RESULT_OK, data)
                fragment.requireActivity().finish()
            }
            2 -> {
                // The deletion is logged before the result is set, with the price field parsed as
                // a Double. For example, "12.5" logs 12.5, while an empty or non-numeric field
                // logs 0.0.
                val alertId = p1 as String?
                fragment.viewModel.logAlertEvent(fragment.binding!!.priceSelectionView.value.toDoubleOrNull() ?: 0.0, "custom_alert_deleted", fragment.viewModel.createOrEditAlertModel)
                val data = Intent()
                // This extra key differs from the one used by kind 1, so a deletion result carries
                // only the alert id and no alert model.
                data.putExtra("request_code_delete_alert_id", alertId)
                fragment.requireActivity().setResult(Activity.RESULT_OK, data)
                fragment.requireActivity().finish()
            }
            3 -> {
                // Stores the chosen frequency on the shared model only; no view is updated here.
                fragment.viewModel.createOrEditAlertModel.frequencyType = p1 as AlertFrequencyType
            }
            4 -> {
                // Tab position 1 means percent change and any other position means an absolute
                // price. For example, selecting tab 0 sets false. The change summary is then
                // rebuilt from the updated model.
                fragment.viewModel.createOrEditAlertModel.isPercentChange = (p1 as TabLayout.Tab).position == 1
                fragment.updateChangeSummary()
            }
            5 -> {
                val alert = p1 as CreateOrEditAlertModel
                // Only percent alerts switch tabs here; for price alerts the current tab selection
                // is left unchanged.
                if (alert.isPercentChange) {
                    fragment.binding!!.tabLayout.selectTab(fragment.binding!!.tabLayout.getTabAt(1), true)
                }

                val isPercentChange = alert.isPercentChange
                val binding = fragment.binding!!.priceSelectionView
                // The value listener is attached before the view is configured. Each value change
                // calls onInputChanged and ignores both lambda arguments.
                binding.onValueChanged = { p0, p1 -> fragment.onInputChanged() }
                if (isPercentChange) {
                    binding.setHint(fragment.getString(R.string.text_specify_percentage))
                    binding.setEmptyHint(fragment.getString(R.string.text_specify_percentage))
                    // An empty prefix clears any currency sign left over from the price mode.
                    binding.setPrefix("")
                    binding.setSymbol("%",
                        fragment.getFragmentThemeColor(R.attr.colorAccent),
                        fragment.getFragmentDpToPx(30f)
                    )
                    binding.setShowPercentChange(true)
                    binding.setShowCurrentValue(false)
                    binding.setShowPriceChange(false)
                    // This is true unless the condition is Decreased. Increased gives true through
                    // the second clause, Decreased makes both clauses false, and any other
                    // condition satisfies the first clause and gives true.
                    binding.setIncreasing(alert.conditionType != AlertConditionType.Increased && alert.conditionType != AlertConditionType.Decreased || alert.conditionType == AlertConditionType.Increased)
                    binding.setDownTitle(fragment.getString(R.string.text_drop_to))
                    binding.setUpTitle(fragment.getString(R.string.text_rise_to))
                } else {
                    binding.setCurrentValueTitle(fragment.getString(R.string.text_current_price_coin))
                    binding.setHint(fragment.getString(R.string.text_specify_price))
                    binding.setEmptyHint(fragment.getString(R.string.set_price_alert_hint))
                    val viewModel = fragment.viewModel
                    // The currency sign comes from the view model's currency settings for its
                    // current currency, so the prefix follows that setting.
                    binding.setPrefix(viewModel.currencySettings.getCurrencySign(viewModel.getCurrency()))
                    binding.setSymbol("B",
                        fragment.getFragmentThemeColor(R.attr.colorAccent),
                        fragment.getFragmentDpToPx(48f)
                    )
                    binding.setShowCurrentValue(true)
                    binding.setShowPriceChange(true)
                    binding.setShowPercentChange(false)
                    binding.setDownTitle(fragment.getString(R.string.text_fall_below_))
                    binding.setUpTitle(fragment.getString(R.string.text_rise_above_))
                }
                binding.applySettings()
                fragment.binding!!.tvVolumeAlertCoinName.text = alert.coin?.name

                ImageLoader.loadImage(alert.coin?.iconUrl,
                        fragment.binding!!.ivVolumeAlertCoinIcon,
                        CoinIconResolver.createPlaceholder(fragment.context, alert.coin?.symbol))

                fragment.binding!!.frequencySelectionView.currentFrequency = alert.frequencyType
                fragment.binding!!.etVolumeAlertNote.setText(alert.notes)
                // The delete button is hidden while the model is being created and shown when an
                // existing alert is edited.
                fragment.binding!!.btnVolumeAlertDelete.setVisibility(if (alert.creation) View.GONE else View.VISIBLE)

                // Validation and the price view refresh run last, after every field has been
                // filled from the model.
                fragment.onInputChanged()
                fragment.binding!!.priceSelectionView.refresh()
            }
            6 -> {
                // The pair must be non-null. The first string becomes the formatted current value
                // and the second becomes the entered value, in that order.
                val pair = (p1 as Pair<String, String>?)!!
                val priceSelectionView = fragment.binding!!.priceSelectionView
                priceSelectionView.setCurrentFormattedValue(pair.first)
                priceSelectionView.value = pair.second
            }
            else -> {
                // Any kind other than 0 to 6 treats the argument as a message string and shows it
                // as a toast.
                ToastUtils.showToast(fragment.requireContext(), p1 as String?)
            }
        }
        return Unit
    }
}
