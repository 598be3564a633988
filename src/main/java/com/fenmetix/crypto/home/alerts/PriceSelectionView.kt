package com.fenmetix.crypto.home.alerts

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.alerts2.PriceSelectionClickListener
import com.fenmetix.crypto.R
import java.math.BigDecimal

/**
 * The alert forms' value field. It shows the current value of what the alert watches, the amount the
 * user types between a prefix (a currency sign) and a suffix, and an above/below toggle; each change of
 * the amount or the toggle reaches the listeners with the amount ([getDecimalValue]: null while the
 * field is empty or holds no number).
 */
class PriceSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val currentTitle: AppCompatTextView
    private val currentValue: AppCompatTextView
    private val prefixView: AppCompatTextView
    private val suffixView: AppCompatTextView
    val input: AppCompatEditText
    private val upView: AppCompatTextView
    private val downView: AppCompatTextView
    private val iconView: androidx.appcompat.widget.AppCompatImageView
    private var showIcon = false
    private var iconUrl: String? = null

    /** Called with the amount on every change of the amount or the toggle (the forms' "value changed"). */
    var onFrequencyChangedListener: ((BigDecimal?) -> Unit)? = null

    /** Called with the amount's text and its number on every change. */
    var onValueChanged: ((String, BigDecimal?) -> Unit)? = null

    /** Whether the toggle stands on "above" (an increase). */
    var isAboveSelected: Boolean = true
        private set

    val isIncrease: Boolean get() = isAboveSelected

    /** The amount as typed. */
    var value: String
        get() = input.text?.toString().orEmpty()
        set(v) {
            input.setText(v)
            input.setSelection(input.text?.length ?: 0)
        }

    private var emptyHint: String? = null
    private var hint: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_price_selection, this, true)
        currentTitle = findViewById(R.id.tvPriceSelectionCurrentTitle)
        currentValue = findViewById(R.id.tvPriceSelectionCurrentValue)
        prefixView = findViewById(R.id.tvPriceSelectionPrefix)
        suffixView = findViewById(R.id.tvPriceSelectionSuffix)
        input = findViewById(R.id.etPriceSelectionValue)
        upView = findViewById(R.id.tvPriceSelectionUp)
        downView = findViewById(R.id.tvPriceSelectionDown)
        iconView = findViewById(R.id.ivPriceSelectionIcon)
        upView.setOnClickListener { setIncreasing(true); notifyChanged() }
        downView.setOnClickListener { setIncreasing(false); notifyChanged() }
        currentValue.setOnClickListener(PriceSelectionClickListener(this, 0))
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                updateHint()
                notifyChanged()
            }
        })
        setIncreasing(true)
    }

    /** The amount as a number; null while it is empty or not a number (grouping commas are dropped). */
    fun getDecimalValue(): BigDecimal? =
        value.replace(",", "").trim().takeIf { it.isNotEmpty() }?.toBigDecimalOrNull()

    fun setPrefix(prefix: String?) {
        prefixView.text = prefix
        prefixView.visibility = if (prefix.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setSuffix(suffix: String?) {
        suffixView.text = suffix
        suffixView.visibility = if (suffix.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /** Whether the field is a percent change (the forms' percent tab) or a value (then the toggle reads above/below). */
    var showPercentChange: Boolean = false
        private set
    var showPriceChange: Boolean = true
        private set

    fun setShowPercentChange(show: Boolean) {
        showPercentChange = show
    }

    fun setShowPriceChange(show: Boolean) {
        showPriceChange = show
    }

    /** The unit after the amount ("%", "B"), in [color] and at [sizePx]. */
    fun setSymbol(symbol: String?, color: Int, sizePx: Float) {
        setSuffix(symbol)
        suffixView.setTextColor(color)
        if (sizePx > 0f) suffixView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, minOf(sizePx, input.textSize * 1.5f))
    }

    /** Applies what the setters stored (the forms call it after them) and calls the listeners again. */
    fun applySettings() = refresh()

    fun setHint(text: String?) {
        hint = text
        updateHint()
    }

    fun setEmptyHint(text: String?) {
        emptyHint = text
        updateHint()
    }

    fun setCurrentValueTitle(title: String?) {
        currentTitle.text = title
    }

    fun setCurrentFormattedValue(text: String?) {
        currentValue.text = text
    }

    fun setShowCurrentValue(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        currentTitle.visibility = visibility
        currentValue.visibility = visibility
    }

    fun setUpTitle(title: String?) {
        upView.text = title
    }

    fun setDownTitle(title: String?) {
        downView.text = title
    }

    /** Puts the toggle on "above" ([increasing]) or "below" without calling the listeners. */
    fun setIncreasing(increasing: Boolean) {
        isAboveSelected = increasing
        upView.isSelected = increasing
        downView.isSelected = !increasing
        upView.alpha = if (increasing) 1f else 0.5f
        downView.alpha = if (increasing) 0.5f else 1f
    }

    /** A tap on the current value copies it into the amount (the value as shown, without its sign). */
    fun onPriceInputClicked() {
        val digits = currentValue.text?.toString().orEmpty().filter { it.isDigit() || it == '.' }
        if (digits.isNotEmpty()) value = digits
        input.requestFocus()
    }

    /** Whether the current value shows the icon of what it is priced in (the NFT form's floor price). */
    fun setShowIcon(show: Boolean) {
        showIcon = show
    }

    /** The icon of what the current value is priced in (the NFT form: the collection's currency); null for none. */
    fun setIcon(url: String?) {
        iconUrl = url
    }

    /** Applies the NFT form's settings: the icon shown (and loaded) or hidden, the hint and the listeners. */
    fun updateView() {
        val url = iconUrl
        iconView.visibility = if (showIcon && !url.isNullOrEmpty()) View.VISIBLE else View.GONE
        if (showIcon && !url.isNullOrEmpty()) app.image.ImageLoader.loadImage(url, iconView)
        refresh()
    }

    /** Shows the toggle as it stands after the amount was set from code (NftAlertCallback kind 2). */
    fun refreshSelection() {
        setIncreasing(isAboveSelected)
        updateHint()
    }

    /** Calls the listeners again with the amount as it stands. */
    fun refresh() {
        updateHint()
        notifyChanged()
    }

    /** Calls the listeners with the amount after it was set from code (the price-limit form's load). */
    fun refreshValue() = refresh()

    private fun updateHint() {
        input.hint = if (value.isEmpty()) emptyHint ?: hint else hint
    }

    private fun notifyChanged() {
        val number = getDecimalValue()
        onFrequencyChangedListener?.invoke(number)
        onValueChanged?.invoke(value, number)
    }
}
