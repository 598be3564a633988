/*
 * Builds a labelled input row on a ConstraintLayout whose inflated binding holds a title, an edit
 * field, an optional left prefix text and left and right icons. The init block applies the XML
 * attributes once, and onAttachedToWindow wires the focus, click and text listeners after
 * isDecimalInput is fixed. updateHintAndLeftText keeps the hint and prefix in step with the
 * field's text, and both setHint and decimal-row text changes run it. Icon taps go through
 * listener fields that the host may set before or after attach.
 */
package com.fenmetix.crypto.portfolio.edit.base

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import clicks.ClickListener
import com.fenmetix.crypto.R
import app.ui.binding.EditPortfolioInputBinding
import app.alerts.volume.FieldTextWatcher
import app.alerts.volume.PriceLimitFocusListener
import app.analytics.addAfterTextListener
import extensions.setClickAction
import app.analytics.showView as show

class EditPortfolioInputView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    val binding: EditPortfolioInputBinding = EditPortfolioInputBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Kept apart from the field's own hint so it can be restored after being blanked while text is
     * present.
     */
    private var hint: String? = ""
    /**
     * Fixed at construction from epivDecimal; it also picks which text listener onAttachedToWindow
     * installs.
     */
    private val isDecimalInput: Boolean

    init {
        // The typed array is recycled at the end of init, only after every attribute has been read
        // from it.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.EditPortfolioInputView)
        // Runs before any prefix text exists, so its updateHintAndLeftText call changes nothing at
        // this point.
        setHint(attributes.getString(R.styleable.EditPortfolioInputView_android_hint))
        isDecimalInput = attributes.getBoolean(R.styleable.EditPortfolioInputView_epivDecimal, false)
        if (isDecimalInput) {
            // Decimal rows accept digits with a decimal point and show a Done action on the
            // keyboard.
            binding.etEditPortfolio.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            binding.etEditPortfolio.imeOptions = EditorInfo.IME_ACTION_DONE
        }
        setTitle(attributes.getString(R.styleable.EditPortfolioInputView_epivTitle))
        val enabled = attributes.getBoolean(R.styleable.EditPortfolioInputView_android_enabled, true)
        setEnabledState(enabled)
        // An absent icon attribute maps to DEFAULT_INT, which setLeftIcon and setRightIcon treat
        // as no icon and hide.
        val leftIcon = if (attributes.hasValue(R.styleable.EditPortfolioInputView_epivLeftIcon)) attributes.getResourceId(R.styleable.EditPortfolioInputView_epivLeftIcon, DEFAULT_INT) else DEFAULT_INT
        val rightIcon = if (attributes.hasValue(R.styleable.EditPortfolioInputView_epivRightIcon)) attributes.getResourceId(R.styleable.EditPortfolioInputView_epivRightIcon, DEFAULT_INT) else DEFAULT_INT
        setLeftIcon(leftIcon)
        setRightIcon(rightIcon)
        attributes.recycle()
    }

    /**
     * Declared after init, so these initializers run after it and would overwrite anything init
     * assigned; both stay null until the host sets them.
     */
    private var leftIconListener: (() -> Unit)? = null
    private var rightIconListener: (() -> Unit)? = null

    private fun setEnabledState(enabled: Boolean) {
        binding.etEditPortfolio.isEnabled = enabled
    }

    private fun setLeftIcon(@DrawableRes res: Int) {
        binding.ivEditPortfolioInputLeftIcon.isVisible = res != DEFAULT_INT
        binding.ivEditPortfolioInputLeftIcon.setImageResource(res)
    }

    private fun setRightIcon(@DrawableRes res: Int) {
        binding.ivEditPortfolioInputRightIcon.isVisible = res != DEFAULT_INT
        binding.ivEditPortfolioInputRightIcon.setImageResource(res)
    }

    private fun setTitle(title: String?) {
        binding.senaryView.text = title
    }

    fun getText(): Editable? = binding.etEditPortfolio.text

    fun updateHintAndLeftText() {
        // Only rows with a non-empty prefix are touched: an empty field hides the prefix and shows
        // the stored hint, while text such as "12" shows the prefix and blanks the hint.
        if (binding.tvEditPortfolioInputLeft.text?.isNotEmpty() == true) {
            binding.tvEditPortfolioInputLeft.isVisible = getText()?.isNotEmpty() == true
            binding.etEditPortfolio.hint = if (getText()?.isNotEmpty() == true) "" else hint
        }
    }

    fun setInputText(value: String?) {
        binding.etEditPortfolio.run {
            setText(value)
            if (value != null) {
                // Puts the cursor after the last character; a null value skips this because there
                // is nothing to select.
                setSelection(value.length)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listeners are wired on attach rather than in init, after isDecimalInput has been
        // fixed.
        binding.etEditPortfolio.setOnFocusChangeListener(PriceLimitFocusListener(this, 2))
        binding.rootGroup.setOnClickListener(ClickListener(this, 10))
        binding.run {
            if (isDecimalInput) {
                etEditPortfolio.addAfterTextListener {
                    updateHintAndLeftText()
                }
            } else {
                etEditPortfolio.addTextChangedListener(FieldTextWatcher(this@EditPortfolioInputView, 5))
            }
            // These lambdas read the listener fields at tap time, so a listener set after attach
            // still works, and a null one makes the tap do nothing.
            ivEditPortfolioInputRightIcon.setClickAction { rightIconListener?.invoke() }
            ivEditPortfolioInputLeftIcon.setClickAction { leftIconListener?.invoke() }
        }
    }

    fun setHint(hint: String?) {
        this.hint = hint
        // The stored value and the field hint change together, then the prefix rule is reapplied
        // to the current text.
        binding.etEditPortfolio.hint = hint
        updateHintAndLeftText()
    }

    fun setInputLeftText(sign: String) {
        // Shows the prefix at once; later decimal text changes and setHint calls decide its
        // visibility through updateHintAndLeftText.
        binding.tvEditPortfolioInputLeft.show()
        binding.tvEditPortfolioInputLeft.text = sign
    }

    fun setLeftIconListener(leftIconListener: () -> Unit) {
        this.leftIconListener = leftIconListener
    }

    fun setRightIconListener(rightIconListener: () -> Unit) {
        this.rightIconListener = rightIconListener
    }

    /** Tapping the row (EditPortfolioInputCallback 1) and its icon (2) run these when set. */
    var onClickCallback: (() -> Unit)? = null
    /**
     * Reads the right icon listener on each access, so it reflects the latest setRightIconListener
     * call.
     */
    val onIconClick: (() -> Unit)? get() = rightIconListener

    /** A changed value (EditPortfolioInputCallback 0, FieldTextWatcher kind 5): the hint and left text follow it. */
    fun updateValue() = updateHintAndLeftText()

    /**
     * Same effect as updateValue: both only reapply the hint and prefix rule.
     */
    fun updateState() = updateHintAndLeftText()

    companion object {
        // Zero is never a valid drawable resource id, so it marks a missing icon.
        private const val DEFAULT_INT = 0
    }
}
