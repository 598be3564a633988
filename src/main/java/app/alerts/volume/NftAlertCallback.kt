/*
 * Handles the NFT price alert screen's callbacks through one (Any?) -> Unit, with kind choosing
 * the branch and each branch casting the argument to its own type, so a wrong argument type throws
 * ClassCastException. Branches write into the fragment's viewModel.createOrEditAlertModel, refresh
 * the bound views from a model, copy text, return a result to the activity or toggle loading;
 * those touching binding use !! and throw while it is null.
 */
package app.alerts.volume

import android.app.Activity
import android.content.Intent
import android.view.View
import app.analytics.getFragmentDpToPixels
import app.analytics.setMargins
import app.ui.ToastUtils
import app.alerts.create.CreateOrEditAlertViewModel
import com.fenmetix.crypto.home.alerts.create_alert.fragment.NFTPriceAlertFragment
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertFrequencyType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import java.math.BigDecimal

class NftAlertCallback(val fragment: NFTPriceAlertFragment, val kind: Int) :
  (Any?) -> Unit {
  override fun invoke(p0: Any?) {
    when (kind) {
      // Handles frequency type change
      0 -> {
        p0 as AlertFrequencyType
        fragment
          .viewModel.createOrEditAlertModel.frequencyType = p0
      }
      // Handles save button's enabled state
      1 -> {
        p0 as BigDecimal?
        val alertValue = p0
        // Makes sure the view model is created
        fragment.viewModel
        // Save is enabled only for a positive amount: null or 0 disables it, 0.01 enables it.
        val enabled = !(alertValue == null || alertValue <= BigDecimal.ZERO)
        val binding = fragment.binding!!
        binding.btnSave.isEnabled = enabled
        binding.btnSaveShadow.enableShadow = enabled
      }
      // Handles UI update
      2 -> {
        p0 as CreateOrEditAlertModel
        fragment.updateViews(p0.isPercentChange, p0)
        fragment.binding!!.apply {
          etNotes.setText(p0.notes)
          val alertStringValue =
            fragment.viewModel.formatAlertValue(p0)
          priceSelectionView.setCurrentFormattedValue(alertStringValue)
          // Percent changes are formatted without a currency, price changes with the model's
          // currency.
          val value =
            if (p0.isPercentChange) CreateOrEditAlertViewModel.formatCurrency(
              p0.percentChangeAmount,
              null
            ) else
              CreateOrEditAlertViewModel.formatCurrency(p0.priceChangeValue, p0.currency)
          priceSelectionView.value = value
          frequencyView.currentFrequency = p0.frequencyType
          btnDeleteAlertNft.visibility = if (p0.creation) View.GONE else View.VISIBLE
          fragment.refreshLayout()
          // Percent alerts get a 24 dp top margin, others 49 dp, converted to pixels before
          // setMargins.
          val extraMargin = if (p0.isPercentChange) 24 else 49
          fragment.binding!!.componentsAlertNft.setMargins(
            top = fragment.getFragmentDpToPixels(extraMargin)
          )
          fragment.binding!!.priceSelectionView.refreshSelection()
        }
      }
      // Copies the given text to the clipboard
      3 -> {
        p0 as String
        ToastUtils.copyToClipboard(fragment.requireContext(), p0)
      }
      // Returns the alert model as the activity result
      4 -> {
        p0 as AlertModel
        val activity = fragment.requireActivity()
        val launchIntent = Intent()
        launchIntent.putExtra("extra_create_edit_alert_model", p0)
        // The result carries the model under "extra_create_edit_alert_model" and is set before
        // finish so the calling activity receives it.
        activity.setResult(Activity.RESULT_OK, launchIntent)
        fragment.requireActivity().finish()
      }
      // Handles loading layout's state
      else -> {
        // Every kind other than 0 to 4 lands here.
        p0 as Boolean
        fragment.binding!!.loadingAlertNft.visibility = if (p0) View.VISIBLE else View.GONE
      }
    }
  }

}
