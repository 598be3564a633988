/*
 * Fills the dialog's views from the constructor values once the view exists, sizes the window on
 * each start and runs onCloseClick when the dialog is cancelled. Button clicks go to
 * ConfirmationClickListener instances, kind 0 for the positive button and kind 1 for the negative
 * one. With isEmailVerification the positive click then also starts the mail app.
 */
package com.fenmetix.crypto.widgets

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.ui.binding.DialogConfirmationBinding
import app.ui.misc.ActionsOrientation
import app.ui.misc.ConfirmationClickListener
import app.ui.misc.ConfirmationKeyListener
import app.ui.misc.DialogConfirmationInflater
import com.fenmetix.crypto.base.BaseDialogFragment

/**
 * Asks the user to confirm an action. The positive button runs onConfirmClick, the negative one
 * onCancelClick (it is hidden when negativeButton is null); cancelling the dialog runs
 * onCloseClick. positiveButtonColorAttr is a theme colour attribute for the positive button's
 * text, and warning an optional line under the message. With isBackCancelable false the back key
 * does not close it. With isEmailVerification the positive button also opens the user's mail app.
 */
class ConfirmationDialogFragment(
    val title: String? = null,
    val message: String? = null,
    val negativeButton: String? = null,
    val positiveButton: String? = null,
    val positiveButtonColorAttr: Int? = null,
    val actionsOrientation: ActionsOrientation = ActionsOrientation.HORIZONTAL,
    val warning: String? = null,
    val onConfirmClick: (() -> Unit)? = null,
    val onCancelClick: (() -> Unit)? = null,
    val onCloseClick: (() -> Unit)? = null,
    val isBackCancelable: Boolean = true,
    val isEmailVerification: Boolean = false,
) : BaseDialogFragment<DialogConfirmationBinding>(DialogConfirmationInflater) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setOnKeyListener(ConfirmationKeyListener(this))
        // Taps outside close the dialog only when isBackCancelable is set, so both ways out follow
        // the same flag.
        dialog?.setCanceledOnTouchOutside(isBackCancelable)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(backgroundColor()))
        with(binding) {
            tvTitle.text = title
            tvTitle.isVisible = title != null
            tvMessage.text = message
            tvMessage.isVisible = message != null
            tvWarning.text = warning
            tvWarning.isVisible = warning != null
            // A null positiveButton keeps the layout's own label; a null negativeButton instead
            // hides that button.
            positiveButton?.let { btnYes.text = it }
            positiveButtonColorAttr?.let { attr ->
                val value = TypedValue()
                // When the attribute does not resolve, the button keeps its layout colour.
                if (requireContext().theme.resolveAttribute(attr, value, true)) btnYes.setTextColor(value.data)
            }
            btnNo.text = negativeButton
            btnNo.isVisible = negativeButton != null
            // The divider between the buttons only makes sense when both buttons are shown.
            dividerButtons().isVisible = negativeButton != null
            btnYes.setOnClickListener(ConfirmationClickListener(this@ConfirmationDialogFragment, 0))
            btnNo.setOnClickListener(ConfirmationClickListener(this@ConfirmationDialogFragment, 1))
            if (isEmailVerification) {
                // This replaces the listener set just above; the kind 0 listener still runs first,
                // then the mail app opens.
                btnYes.setOnClickListener {
                    ConfirmationClickListener(this@ConfirmationDialogFragment, 0).onClick(it)
                    openMailApp()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The window takes 90% of the screen width, e.g. 1080 px gives 972 px, and its height
        // follows the content.
        dialog?.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.9).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Called only when the dialog is cancelled (back key or outside tap), not when it is
        // dismissed in code.
        onCloseClick?.invoke()
    }

    /**
     * The divider is not a field of the binding, so it is found by id under the root.
     */
    private fun DialogConfirmationBinding.dividerButtons(): View =
        root.findViewById(com.fenmetix.crypto.R.id.dividerButtons)

    private fun backgroundColor(): Int {
        val value = TypedValue()
        return if (requireContext().theme.resolveAttribute(android.R.attr.colorBackground, value, true)) value.data
        else Color.WHITE
    }

    private fun openMailApp() {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_EMAIL)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            // Without any mail app the exception is swallowed, and the click has still done its
            // kind 0 work.
            requireContext().startActivity(intent)
        } catch (_: ActivityNotFoundException) {
        }
    }
}
