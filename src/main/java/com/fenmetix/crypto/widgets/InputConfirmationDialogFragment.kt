package com.fenmetix.crypto.widgets

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.alerts.volume.FieldTextWatcher
import app.ui.binding.DialogInputConfirmationBinding
import app.ui.misc.DialogInputConfirmationInflater
import app.ui.misc.InputConfirmationClickListener
import com.fenmetix.crypto.base.BaseDialogFragment

/**
 * Asks the user for one line of text (a name). The field starts with text and shows hint; the
 * confirm button is enabled only while isValid accepts the text, and then hands the text to
 * onConfirm; while the text is not accepted the field shows error.
 */
class InputConfirmationDialogFragment(
    val title: String? = null,
    val message: String? = null,
    val text: String? = null,
    val positiveButton: String? = null,
    val negativeButton: String? = null,
    val hint: String? = null,
    val error: String? = null,
    val isValid: ((String) -> Boolean)? = null,
    val onConfirm: ((String) -> Unit)? = null,
    val onCancelClick: (() -> Unit)? = null,
) : BaseDialogFragment<DialogInputConfirmationBinding>(DialogInputConfirmationInflater) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val background = TypedValue()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(
            if (requireContext().theme.resolveAttribute(android.R.attr.colorBackground, background, true)) background.data
            else Color.WHITE
        ))
        with(binding) {
            tvInputTitle.text = title
            tvInputTitle.isVisible = title != null
            tvInputMessage.text = message
            tvInputMessage.isVisible = message != null
            textInputLayout.hint = hint
            positiveButton?.let { btnConfirm.text = it }
            negativeButton?.let { btnCancel.text = it }
            // the watcher, kind 10: Confirm is on only with a callback and a non-blank text; the check
            // below then keeps it off while isValid refuses the text
            val confirmWatcher = FieldTextWatcher(this@InputConfirmationDialogFragment, 10)
            nameEditText.addTextChangedListener(confirmWatcher)
            nameEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) = updateState(s.toString())
            })
            nameEditText.setText(text.orEmpty())
            confirmWatcher.onTextChanged(text.orEmpty(), 0, 0, 0)
            updateState(text.orEmpty())
            btnCancel.setOnClickListener(InputConfirmationClickListener(this@InputConfirmationDialogFragment, 0))
            btnConfirm.setOnClickListener(InputConfirmationClickListener(this@InputConfirmationDialogFragment, 1))
            nameEditText.requestFocus()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.9).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun updateState(input: String) {
        val valid = isValid?.invoke(input) ?: true
        binding.btnConfirm.isEnabled = binding.btnConfirm.isEnabled && valid
        binding.btnConfirm.alpha = if (binding.btnConfirm.isEnabled) 1f else 0.4f
        binding.textInputLayout.error = if (valid || input.isEmpty()) null else error
    }
}
