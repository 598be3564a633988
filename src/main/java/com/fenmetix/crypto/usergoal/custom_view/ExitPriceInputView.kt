/*
 * Provides a price field that shows a symbol on one configured side and shows a hint only while
 * the field is empty. The constructor reads which side to use from the attributes, then wires up
 * the text watcher, the focus handling and a tap that opens the keyboard. Each text edit reruns
 * updateSymbolVisibility and updateHint, then passes the string to onValueChanged. When focus is
 * lost, the typed value is rewritten in number form. setText pushes outside values in through
 * setTextSilently, unless the user is partway through typing a decimal.
 */
package com.fenmetix.crypto.usergoal.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import binding.ExitPriceInputBinding
import com.fenmetix.crypto.R
import app.analytics.addAfterTextListener
import app.analytics.parseDoubleOrZero
import app.analytics.setTextSilently
import java.math.BigDecimal
import java.text.DecimalFormatSymbols
import java.util.Locale

class ExitPriceInputView : ConstraintLayout {

    val binding = ExitPriceInputBinding.inflate(LayoutInflater.from(context), this)
    private var hint: String = ""
    internal var inputFocusChangeListener: ((isFocused: Boolean) -> Unit)? = null
    private var onValueChanged: ((value: String) -> Unit)? = null
    /**
     * Read once from styleable index 0, which defaults to false. It decides which of the two
     * symbol views this class ever changes; the other keeps its inflated state.
     */
    private val symbolOnLeft: Boolean

    val text: String?
        get() = binding.input.text?.toString()

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet, 0) {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.exitPriceInput)
        symbolOnLeft = typedArray.getBoolean(0, false)
        typedArray.recycle()
        setBackgroundResource(R.drawable.exit_price_input_background)

        // Input
        binding.input.addAfterTextListener {
            updateSymbolVisibility()
            updateHint()
            onValueChanged?.invoke(text.orEmpty())
        }
        binding.input.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                with(binding.input) {
                    text?.let {
                        if (it.isNotBlank()) {
                            // On focus loss, non-blank text is replaced by its parsed Double,
                            // so "5" becomes "5.0".
                            val value = text.toString().parseDoubleOrZero()
                            val plain = value.toString()
                            // Double.toString switches to scientific form outside roughly 1e-3 to
                            // 1e7, so 12345678.0 prints as 1.2345678E7. BigDecimal turns that back
                            // into 12345678, and turns 1.0E-4 into 0.0001.
                            setText(
                                if (plain.contains('E')) {
                                    BigDecimal.valueOf(value).stripTrailingZeros().toPlainString()
                                } else {
                                    plain
                                }
                            )
                        }
                    }
                }
            } else {
                // On gaining focus, the cursor moves to the end so that new typing appends to the
                // value.
                binding.input.setSelection(binding.input.text?.length ?: 0)
            }
            // Called for both gaining and losing focus, after any rewrite above has been applied.
            inputFocusChangeListener?.invoke(hasFocus)
        }

        // Open keyboard in view click
        setOnClickListener {
            binding.input.requestFocus()
            val inputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(binding.input, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * The symbol shows only for non-empty text whose parsed value is above zero, so "0", "-2" or
     * text that cannot be parsed hides it.
     */
    fun updateSymbolVisibility() {
        val hasText = !binding.input.text.isNullOrEmpty()
        val valueCheck = binding.input.text.toString().parseDoubleOrZero() > 0.0
        val result = hasText && valueCheck
        if (symbolOnLeft) {
            binding.inputSymbolLeft.isVisible = result
        } else {
            binding.inputSymbolRight.isVisible = result
        }
    }

    /**
     * The stored hint appears only while the field is empty; any text, even "0", removes it.
     */
    fun updateHint() {
        val hasData = !text.isNullOrEmpty()
        val inputHint = if (hasData) {
            null
        } else {
            hint
        }
        binding.input.hint = inputHint
    }

    fun setHint(hint: String) {
        this.hint = hint
        updateHint()
    }

    fun setOnFocusChangeLister(focusChangeLister: (isFocused: Boolean) -> Unit) {
        this.inputFocusChangeListener = focusChangeLister
    }

    fun setOnValueChanged(valueChanged: (value: String) -> Unit) {
        this.onValueChanged = valueChanged
    }

    /**
     * Visibility is recomputed from the current input, not from the new symbol text.
     */
    fun setSymbol(text: String) {
        updateSymbolVisibility()
        if (symbolOnLeft) {
            binding.inputSymbolLeft.text = text
        } else {
            binding.inputSymbolRight.text = text
        }
    }

    /**
     * Text equal to the current content does nothing. A null value, or one that parses to zero or
     * less, clears the field instead of being shown; symbol and hint are then refreshed directly.
     */
    fun setText(text: String?) {
        if (binding.input.text.toString() != text) {
            val currentLocale = Locale.getDefault()
            val formatSymbols = DecimalFormatSymbols(currentLocale)
            val editable = binding.input.text
            // Do not overwrite the value while the user is typing a decimal separator
            val isInsertingValue = binding.input.isFocused && editable?.contains(
                formatSymbols.decimalSeparator
            ) == true
            // Because the check only asks whether the current text holds the locale's separator
            // (',' in many European locales, '.' in English), incoming values are skipped until
            // focus leaves or the separator is removed.
            if (!isInsertingValue) {
                if ((text?.parseDoubleOrZero() ?: 0.0) > 0.0) {
                    binding.input.setTextSilently(text)
                } else {
                    binding.input.setTextSilently(null)
                }
                updateSymbolVisibility()
                updateHint()
            }
            // Runs even when the update was skipped, so the cursor stays at the end while the
            // field has focus.
            if (binding.input.isFocused) {
                binding.input.setSelection(binding.input.length())
            }
        }
    }

}
