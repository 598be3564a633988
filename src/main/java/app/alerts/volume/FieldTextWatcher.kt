/*
 * Reacts to edits in many unrelated input fields through one TextWatcher, choosing the behaviour
 * by the kind given at construction and casting target to the type that kind expects, so a
 * mismatched pair throws ClassCastException on the first edit. onTextChanged does per-keystroke
 * work such as toggling views, enabling buttons or starting 2FA verification, while
 * afterTextChanged copies the text into view models or listeners; beforeTextChanged does nothing.
 */
package app.alerts.volume

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.analytics.hideView
import app.analytics.showView
import app.session.UserSession
import app.ui.binding.FragmentSignInUpBinding
import app.user.email.InputFieldValuesModel
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreateMarketCapAlertFragment
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreatePriceLimitAlertFragment
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreateVolumeAlertFragment
import com.fenmetix.crypto.home.more.edit_email.EditEmailFragment
import com.fenmetix.crypto.login.Input2faActivity
import com.fenmetix.crypto.widgets.InputConfirmationDialogFragment
import com.fenmetix.crypto.portfolio.edit.base.EditPortfolioInputView
import com.fenmetix.crypto.portfolio_v2.custom_view.DalmeTixInputField
import com.fenmetix.crypto.util.Utils
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaFieldModel
import teltara.FennoLiaFieldHolder
import teltara.FennoLiaFieldViewHolder

// Kinds whose screens are not in the build wait in FieldTextWatcher.2.kt (pending); move each back
// into this when its screen lands, then delete that file.
class FieldTextWatcher(val target: Any, val kind: Int) : TextWatcher {
  override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
    when (kind) {
      5 -> (target as EditPortfolioInputView).updateState()
      7 -> {
        // charSequence!! throws on null; verification starts only at exactly six characters, so
        // the sixth triggers it and a seventh does not.
        if (charSequence!!.length == 6) {
          (target as Input2faActivity).verifyCode()
        }
      }
      12 -> {
        val holder = target as FennoLiaFieldHolder
        if (charSequence != null && charSequence.length > 0) {
          // before == 0 means nothing was removed, so the toggle runs on insertions; an edit
          // replacing characters in non-empty text leaves the views as they are.
          if (before == 0) {
            showView(holder.binding.header)
            hideView(holder.binding.price)
          }
        } else {
          hideView(holder.binding.header)
          showView(holder.binding.price)
        }
        holder.showError(null, (holder.boundItem as FennoLiaFieldModel).warning)
        // A null charSequence reaches the holder as the string "null", since Kotlin's toString on
        // a null reference returns that.
        holder.onTextChanged(holder.boundItem as FennoLiaFieldModel, charSequence.toString())
      }
      13 -> {
        // (Compile-only: nothing constructs kind 13; the built FennoLiaFieldViewHolder watches its own
        // field. Its clear and paste buttons are iconFirst and progressBar, as its bindModel shows them.)
        val holder = target as FennoLiaFieldViewHolder
        if (charSequence != null && charSequence.length > 0) {
          if (before == 0) {
            showView(holder.binding.iconFirst)
            hideView(holder.binding.progressBar)
          }
        } else {
          hideView(holder.binding.iconFirst)
          showView(holder.binding.progressBar)
        }
        holder.showError(null, (holder.boundItem as FennoLiaFieldModel).warning)
        holder.onTextChanged(holder.boundItem as FennoLiaFieldModel, charSequence.toString())
      }
      9 -> {
        val binding = target as FragmentSignInUpBinding
        // The check icon shows only while the text passes Utils.isEmailValid; the security-check
        // label is hidden on every edit.
        binding.imageCheckEmail.visibility =
          if (!Utils.isEmailValid(charSequence.toString())) View.GONE else View.VISIBLE
        hideView(binding.labelEmailSecurityCheck)
      }
      10 -> {
        val fragment = target as InputConfirmationDialogFragment
        val binding = fragment.binding
        // The button is enabled only when the dialog has an onConfirm action and the text holds a
        // non-whitespace character, e.g. "  " keeps it disabled.
        val enabled = !(fragment.onConfirm == null || charSequence.toString().isBlank())
        binding.btnConfirm.isEnabled = enabled
      }
    }
  }

  override fun beforeTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
  }

  override fun afterTextChanged(editable: Editable?) {
    when (kind) {
      // Kinds 0, 2 and 3 store the whole text as the notes of the matching alert form's
      // createOrEditAlertModel on every edit, empty text included.
      0 -> {
        if (editable != null) {
          val obj = editable.toString()
          if (obj != null) {
            val fragment = target as CreateMarketCapAlertFragment
            fragment.viewModel.createOrEditAlertModel.notes = obj
          }
        }
      }
      2 -> {
        if (editable != null) {
          val value = editable.toString()
          if (value != null) {
            val fragment = target as CreatePriceLimitAlertFragment
            fragment.viewModel().createOrEditAlertModel.notes = value
          }
        }
      }
      3 -> {
        if (editable != null) {
          val value = editable.toString()
          if (value != null) {
            val fragment = target as CreateVolumeAlertFragment
            fragment.viewModel.createOrEditAlertModel.notes = value
          }
        }
      }
      5 -> {
      }
      6 -> {
        val viewModel = (target as EditEmailFragment).viewModel
        val email = editable.toString()
        val validator = viewModel.emailValidator
        val isValid = Utils.isEmailValid(email)
        // The message comes from resources only for an invalid email; the next three arguments
        // switch between two fixed sets on whether it is present.
        val error: String? = if (!isValid) validator.resourceProvider.getString(R.string.msg_invalid_email) else null
        val inputValues = InputFieldValuesModel(
          error,
          if (error != null) -2 else 56,
          if (error != null) 16 else 10,
          if (error != null) R.drawable.ic_circle_caution else R.drawable.ic_button_exit
        )
        viewModel.emailInputState.value = inputValues
        // Saving needs a valid email that differs from UserSession.email(), so retyping the
        // current address keeps save disabled.
        viewModel.isSaveEnabled.value =
          Utils.isEmailValid(email) && email != UserSession.email()
      }
      7 -> {
      }
      // These kinds, like 5 and 7 above, have empty branches so they never reach the else branch
      // and its cast.
      8, 9, 10, 11, 12, 13 -> {
      }
      else -> {
        // Any kind not listed above is treated as an DalmeTixInputField target.
        if (editable != null) {
          val value = editable.toString()
          if (value != null) {
            val dalmeTixInputField = target as DalmeTixInputField
            // The listener is nullable; when set it receives the full text after each edit.
            val onTextChanged = dalmeTixInputField.inputValueChangedListener
            if (onTextChanged != null) {
              onTextChanged(value)
            }
          }
        }
      }
    }
  }
}
