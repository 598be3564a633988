package com.fenmetix.crypto.portfolio_v2.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.alerts.volume.FieldTextWatcher
import bindings.AddAnyWalletInputBinding
import dalmetix.DalmeTixInputListener
import com.fenmetix.crypto.R
import app.analytics.NoOpActionModeCallback
import extensions.onClickListener
import util.hideKeyboard
import util.showKeyboard

class DalmeTixInputField(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    private var addClickListener: (() -> Unit)? = null
    internal var qrClickListener: (() -> Unit)? = null
    internal var clickListener: (() -> Unit)? = null
    /** A paste button's action (DalmeTixInputListener kind 3); this field's layout has no paste button. */
    var onPasteClick: (() -> Unit)? = null
    internal var inputValueChangedListener: ((String) -> Unit)? = null
    internal var inputFocusChangeListener: ((Boolean) -> Unit)? = null

    val binding: AddAnyWalletInputBinding = AddAnyWalletInputBinding.inflate(LayoutInflater.from(context), this)

    var address: String? = null

    val inputText: String?
        get() = binding.etDalmeTix.text?.toString()

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DalmeTixInputField)
        // Styleable index 0 is read as the enabled flag. It defaults to true when the attribute is
        // absent from the XML.
        val enabled = typedArray.getBoolean(0, true)
        typedArray.recycle()
        with(binding.etDalmeTix) {
            isFocusable = enabled
            isFocusableInTouchMode = enabled
            isCursorVisible = enabled
            // The callback is only replaced when the field is disabled, so an enabled field keeps
            // the default selection callback.
            if (!enabled) {
                customSelectionActionModeCallback = NoOpActionModeCallback()
            }
            // The listener gets the text through FieldTextWatcher's DalmeTixInputField kind (its
            // else); it also fires for setInputText and for the clear button, because setText
            // notifies text watchers.
            addTextChangedListener(FieldTextWatcher(this@DalmeTixInputField, 14))
            // Focus gained shows the stored address in full, focus lost its shortened form (DalmeTixInputListener
            // kind 0); the page's value listener sits this out, as only the shown form changes, not the address.
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                val valueListener = inputValueChangedListener
                inputValueChangedListener = null
                DalmeTixInputListener(this@DalmeTixInputField, 0).invoke(hasFocus)
                inputValueChangedListener = valueListener
                inputFocusChangeListener?.invoke(hasFocus)
            }
        }
        // Taps on the text field go to the lambda stored by setOnClickListener(() -> Unit), not to
        // a View.OnClickListener set on this layout.
        binding.etDalmeTix.setOnClickListener { DalmeTixInputListener(this, 1).invoke(it) }

        binding.btnDalmeTixAdd.onClickListener {
            addClickListener?.invoke()
        }
        binding.btnDalmeTixQr.setOnClickListener { DalmeTixInputListener(this, 2).invoke(it) }
        // Clearing goes through setText, so inputValueChangedListener receives ""; then the address and the button go.
        binding.btnDalmeTixClear.setOnClickListener { DalmeTixInputListener(this, 4).invoke(it) }
    }

    fun setOnInputValueChangedListener(onInputValueChangedListener: (String) -> Unit) {
        inputValueChangedListener = onInputValueChangedListener
    }

    fun setOnInputFocusChangeListener(onInputFocusChangeListener: (Boolean) -> Unit) {
        inputFocusChangeListener = onInputFocusChangeListener
    }

    fun setInputText(text: String) {
        binding.etDalmeTix.setText(text)
    }

    fun setActiveState(active: Boolean) {
        with(binding.etDalmeTix) {
            if (active) {
                requestFocus()
                context.showKeyboard(this)
            } else {
                clearFocus()
                context.hideKeyboard(this)
            }
        }
    }

    /**
     * Exactly one of the add container and the QR button is visible: add when valid is true, QR
     * otherwise.
     */
    fun setAddButtonAndQrState(valid: Boolean) {
        binding.run {
            containerDalmeTixAdd.isVisible = valid
            btnDalmeTixQr.isVisible = !valid
        }
    }

    fun setOnQRClickListener(onQRClickListener: () -> Unit) {
        qrClickListener = onQRClickListener
    }

    /**
     * This overload takes a Kotlin lambda. View.setOnClickListener(OnClickListener) on this layout
     * is separate and does not set clickListener.
     */
    fun setOnClickListener(onClickListener: () -> Unit) {
        clickListener = onClickListener
    }

    fun setOnAddClickListener(onAddClickListener: () -> Unit) {
        addClickListener = onAddClickListener
    }

    companion object {
        private const val DEFAULT_STYLE_ATTR = 0
    }
}
