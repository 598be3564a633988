/*
 * Applies values pushed to an observer callback onto the EditEmailFragment's views, with the kind
 * fixing which value type is expected and which views change. The value arrives untyped and is
 * cast per kind, so a mismatched kind and value throws ClassCastException. Kinds cover the loader,
 * the enabled state of the top and action views, the unverified-email banner, the 2FA field, a
 * confirmation dialog, the email input's styling, and a toast for any other kind.
 */
package app.account

import android.content.Intent
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.more.VerifyEmailView
import com.fenmetix.crypto.home.more.edit_email.EditEmailFragment
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import com.google.android.material.textfield.TextInputLayout
import app.analytics.hideView
import app.analytics.setLayoutHeight
import extensions.getFragmentDpToPixels
import app.analytics.setPaddingDefaults
import app.analytics.showDialogFragment
import app.analytics.showView
import toast.ToastUtils
import app.user.email.EditEmailModel
import app.user.email.InputFieldValuesModel
import app.ui.misc.ActionsOrientation

class EditEmailObserver(
    val fragment: EditEmailFragment,
    val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val isLoading = value as Boolean
                fragment.binding.containerEditEmailLoader.isVisible = isLoading
            }

            1 -> {
                val isButtonEnabled = value as Boolean
                fragment.binding.topView.isEnabled = isButtonEnabled
                // The action view's shadow follows the same flag, so a disabled view also loses
                // its shadow.
                fragment.binding.actionView.setShadowEnabled(isButtonEnabled)
            }

            2 -> {
                // The profile_update broadcast is sent on every value, null included, before the
                // banner is changed.
                val notVerifiedMessage = value as String?
                fragment.requireActivity().sendBroadcast(Intent("profile_update"))
                val verifyEmailBannerView = fragment.binding.verifyEmailViewEditEmail as VerifyEmailView
                // A null message hides the banner; any other message shows it and becomes its
                // description.
                notVerifiedMessage?.let {
                    verifyEmailBannerView.showView()
                    verifyEmailBannerView.setDescription(it)
                } ?: verifyEmailBannerView.hideView()
            }

            3 -> {
                val isVisible = value as Boolean
                fragment.binding.inputLayoutEditEmail2fa.isVisible = isVisible
            }

            4 -> {
                val data = value as EditEmailModel
                // Shows a single-button dialog titled with the model's description, attached to
                // the child fragment manager.
                ConfirmationDialogFragment(
                    title = data.description,
                    positiveButton = fragment.getString(R.string.label_got_it),
                    actionsOrientation = ActionsOrientation.HORIZONTAL,
                    isEmailVerification = true,
                ).showDialogFragment(fragment.childFragmentManager)
            }

            5 -> {
                val data = value as InputFieldValuesModel
                val inputLayout = fragment.binding.sideView as TextInputLayout
                // A null inputError clears the layout's error.
                inputLayout.error = data.inputError

                // WRAP_CONTENT is a negative flag value, not a size, so it is passed through
                // unchanged while any real height is converted from dp to pixels; a height of 56
                // is converted, WRAP_CONTENT is kept.
                val inputLayoutHeightInPixels = if (data.inputLayoutHeightInDp != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    fragment.getFragmentDpToPixels(data.inputLayoutHeightInDp)
                } else {
                    data.inputLayoutHeightInDp
                }
                inputLayout.setLayoutHeight(inputLayoutHeightInPixels)

                val inputPaddingTopInPixels = fragment.getFragmentDpToPixels(data.inputPaddingTopInDp)
                fragment.binding.etEditEmail.setPaddingDefaults(
                    top = inputPaddingTopInPixels
                )

                inputLayout.setBackgroundResource(data.backgroundRes)
            }

            else -> {
                // Any kind other than 0 to 5 shows the value as a toast; the value may be null.
                val section = value as String?
                ToastUtils.showToast(fragment.requireContext(), section)
            }
        }
    }
}
