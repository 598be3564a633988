/*
 * Handles the NFT price alert screen's clicks by kind: kind 0 hides the keyboard and goes back
 * through the activity's back-press dispatcher, and any other kind hides the keyboard and shows a
 * delete confirmation dialog whose action lambda calls viewModel.fetchAndStoreObjectId().
 */
package app.alerts.volume

import android.view.View
import app.analytics.showDialogFragment
import app.ui.misc.ActionsOrientation
import app.ui.ToastUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.alerts.create_alert.fragment.NFTPriceAlertFragment
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment

class NftAlertClickListener(val fragment: NFTPriceAlertFragment, val kind: Int) :
  View.OnClickListener {
  override fun onClick(v: View?) {
    when (kind) {
      // Handles click on header's close
      0 -> {
        ToastUtils.hideKeyboard(
          fragment.requireContext(),
          fragment.activity?.currentFocus
        )
        // Going through the dispatcher lets registered back callbacks run; with no activity
        // attached the safe calls skip the back press.
        fragment.activity?.onBackPressedDispatcher?.onBackPressed()
      }
      // Handles delete button click
      else -> {
        ToastUtils.hideKeyboard(
          fragment.requireContext(),
          fragment.binding!!.root.focusedChild
        )
        val dialog = ConfirmationDialogFragment(
          fragment.getString(R.string.delete_alert),
          fragment.getString(
            R.string.delete_alert_description, fragment
              .viewModel.createOrEditAlertModel.alertTypeTitle
          ),
          // cancel, then the confirming delete (the dialog's negative text comes first)
          fragment.getString(R.string.action_cancel),
          fragment.getString(R.string.action_delete),
          R.attr.colorError,
          ActionsOrientation.HORIZONTAL,
          null,
          { fragment.viewModel.fetchAndStoreObjectId() },
          null,
          null,
          true
        )
        // The child fragment manager ties the dialog to this fragment.
        val fragmentManager = fragment.childFragmentManager
        dialog.showDialogFragment(fragmentManager)
      }
    }
  }
}
