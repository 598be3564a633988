/*
 * Turns the AssignedWalletsFragment's events into screen changes, with `kind` fixed at
 * construction choosing the branch and the type `value` must have. The branches open the wallet
 * chooser dialog, bind the assigned-wallet list, show an error toast, toggle the loader, report a
 * deletion, show a message dialog, or ask before deleting one wallet. The list branch swaps
 * between the wallet group and an embedded chooser fragment, adding that chooser at most once.
 * Every branch works through the fragment's binding, adapter or child fragment manager, so the
 * fragment's view must exist when it is invoked.
 */
package app.wallet

import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsTracker
import app.analytics.formatForDisplay
import app.analytics.hideView
import app.analytics.showDialogFragment
import app.analytics.showView
import app.ui.misc.ActionsOrientation
import app.toast.ToastUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.AssignedWalletsFragment
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.ElriBexChooserFragment
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.ElriBexChooserDialogFragment
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.AuthWalletFlow
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment

// Kind 0 (the add-wallet button's chooser): built by the screen's new-wallet button.
class AssignedWalletsCallback(
    val fragment: AssignedWalletsFragment,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                AnalyticsTracker.dispatchEvent("profile_wallet_new_clicked")
                // The dialog gets the Assign flow in its arguments, the same flow the embedded
                // chooser in kind 1 receives.
                val dialog = ElriBexChooserDialogFragment()
                val bundle = Bundle()
                bundle.putSerializable("extra_key_auth_flow", AuthWalletFlow.Assign)
                dialog.arguments = bundle
                dialog.showDialogFragment(fragment.childFragmentManager)
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val list = value as List<Nothing>
                // The list is submitted before the visibility check, so an empty list also clears
                // rows the adapter held before.
                fragment.adapter.submitList(list)
                if (list.isEmpty()) {
                    // No assigned wallets yet: show the connection chooser instead of the list
                    fragment.binding.groupAssignedWallets.hideView()
                    fragment.binding.containerElriBexChooser.showView()
                    val transaction = fragment.childFragmentManager.beginTransaction()
                    val chooserFragment = ElriBexChooserFragment()
                    val bundle = Bundle()
                    bundle.putSerializable("extra_key_auth_flow", AuthWalletFlow.Assign)
                    // The gravity value is passed through unchanged for the chooser to read.
                    bundle.putInt("extra_key_title_horizontal_gravity", 1)
                    chooserFragment.arguments = bundle
                    // An empty list adds the chooser under this tag only when none is present; the
                    // tag lets it be looked up later.
                    if (fragment.childFragmentManager.findFragmentByTag("ElriBexChooserFragment") == null) {
                        transaction.add(R.id.container_elri_bex_chooser, chooserFragment, "ElriBexChooserFragment")
                    }
                    // The commit runs even when the tagged chooser already exists, in which case
                    // the transaction holds no operations.
                    transaction.commit()
                } else {
                    fragment.binding.groupAssignedWallets.showView()
                    fragment.binding.containerElriBexChooser.hideView()
                }
            }
            2 -> {
                // A null message is passed through to the toast helper as it is.
                ToastUtils.showError(fragment.binding.rootLayout.context, value as String?)
            }
            // Here `value` must be a non-null Boolean or the cast throws; true shows the loader
            // and false removes it from layout with GONE.
            3 -> {
                fragment.binding.containerAssignedWalletsLoader.visibility =
                    if (value as Boolean) View.VISIBLE else View.GONE
            }
            4 -> {
                AnalyticsTracker.dispatchEvent("profile_wallet_deleted")
                ToastUtils.showSuccess(fragment.requireContext(), fragment.getString(R.string.assigned_wallet_deleted))
            }
            5 -> {
                // A null message makes the `!!` in the dialog's arguments throw before anything is
                // shown.
                val message = value as String?
                val dialog = ConfirmationDialogFragment(
                    fragment.getString(2132020394),
                    message!!,
                    null,
                    fragment.getString(2132020393),
                    null,
                    ActionsOrientation.HORIZONTAL,
                    null,
                    null,
                    null,
                    null,
                    true
                )
                dialog.showDialogFragment(fragment.childFragmentManager)
            }
            else -> {
                // Any kind other than 0 to 5 lands here, and `value` must be a non-null wallet id
                // String.
                val walletId = value as String
                val title = fragment.getString(R.string.assigned_wallet_delete_title)
                // The id goes through `formatForDisplay` before it is inserted into the message.
                val message = fragment.getString(R.string.assigned_wallet_delete_message, formatForDisplay(walletId, null))
                val actionText = fragment.getString(R.string.action_delete_portfolio)
                // Deletion is deferred: the lambda captures the id and runs only when the dialog's
                // action is pressed, so cancelling leaves the wallet untouched.
                val onAction = { fragment.deleteWallet(walletId) }
                val secondaryText = fragment.getString(R.string.action_cancel)
                // Unlike kind 5, this dialog gets a cancel text, a red colour attribute for the
                // action and the delete lambda.
                val dialog = ConfirmationDialogFragment(
                    title,
                    message,
                    secondaryText,
                    actionText,
                    R.attr.colorRed,
                    ActionsOrientation.HORIZONTAL,
                    null,
                    onAction,
                    null,
                    null,
                    true
                )
                dialog.showDialogFragment(fragment.childFragmentManager)
            }
        }
    }
}
