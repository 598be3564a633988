package app.alerts.volume

import android.view.View
import app.analytics.showDialogFragment
import app.dialog.ActionsOrientation
import app.util.ToastUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreateVolumeAlertFragment
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment

/**
 * kind picks the action: 0 closes the screen, any other value asks for confirmation before
 * removing the alert.
 */
class VolumeAlertClickListener(val fragment: CreateVolumeAlertFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The keyboard is hidden before leaving so it does not stay open over the previous
                // screen.
                ToastUtils.hideKeyboard(fragment.requireContext(), fragment.activity?.currentFocus)
                fragment.activity?.onBackPressedDispatcher?.onBackPressed()
            }
            else -> {
                // requireActivity throws if the fragment is detached, unlike the safe call in the
                // close branch.
                ToastUtils.hideKeyboard(fragment.requireContext(), fragment.requireActivity().currentFocus)
                // The remove action runs only from the dialog's confirm callback, reading the
                // price selection value at confirm time; binding must still be non-null then or
                // the call throws.
                ConfirmationDialogFragment(
                        fragment.getString(R.string.text_remove_alert),
                        fragment.getString(R.string.message_remove_alert, fragment.viewModel.alertModel.alertTypeTitle),
                        fragment.getString(R.string.button_text_cancel),
                        fragment.getString(R.string.button_text_remove),
                        2130969043,
                        ActionsOrientation.HORIZONTAL,
                        null,
                        { fragment.viewModel.deleteVolumeAlert(fragment.binding!!.priceSelectionView.value, fragment.viewModel.alertModel) },
                        null,
                        null,
                        true
                ).showDialogFragment(fragment.childFragmentManager)
            }
        }
    }
}
