/*
 * Handles two click actions on the create-volume-alert screen, chosen by kind. Kind 0 leaves the
 * screen through the back dispatcher; any other kind asks for confirmation before the alert is
 * deleted. Both branches hide the keyboard first.
 */
package app.alerts.volume

import android.view.View
import app.analytics.showDialogFragment
import app.ui.misc.ActionsOrientation
import app.ui.ToastUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreateVolumeAlertFragment
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment

class VolumeAlertClickListener(val fragment: CreateVolumeAlertFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // A null activity or focus is passed on as null here, while the other branch uses
                // requireActivity, which throws when the fragment has no activity.
                ToastUtils.hideKeyboard(fragment.requireContext(), fragment.activity?.currentFocus)
                fragment.activity?.onBackPressedDispatcher?.onBackPressed()
            }
            else -> {
                ToastUtils.hideKeyboard(fragment.requireContext(), fragment.requireActivity().currentFocus)
                // The message embeds the model's alert type title. The dialog is shown through the
                // child fragment manager, so this fragment owns it.
                ConfirmationDialogFragment(
                        fragment.getString(R.string.text_remove_alert),
                        fragment.getString(R.string.message_remove_alert, fragment.viewModel.createOrEditAlertModel.alertTypeTitle),
                        fragment.getString(R.string.button_text_cancel),
                        fragment.getString(R.string.button_text_remove),
                        R.attr.colorError,
                        ActionsOrientation.HORIZONTAL,
                        null,
                        {
                            // the deletion is reported with the value shown, then the alert is deleted
                            fragment.viewModel.logAlertEvent(fragment.binding!!.priceSelectionView.value.toDoubleOrNull() ?: 0.0,
                                "custom_alert_deleted", fragment.viewModel.createOrEditAlertModel)
                            fragment.viewModel.deleteAlert()
                        },
                        null,
                        null,
                        true
                ).showDialogFragment(fragment.childFragmentManager)
            }
        }
    }
}
