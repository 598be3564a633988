package com.fenmetix.crypto.util.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.fenmetix.crypto.R


/**
 * Text coloured by the sign of a value: green above zero, red below, neutral at zero; with an
 * up or down arrow in front when set through setTextWithIcon.
 */
class ColoredTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    private val neutralColors = textColors

    fun setColoredText(text: String?, value: Double) {
        this.text = text
        when {
            value > 0 -> setTextColor(ContextCompat.getColor(context, R.color.shared_ui_profit))
            value < 0 -> setTextColor(ContextCompat.getColor(context, R.color.shared_ui_loss))
            else -> setTextColor(neutralColors)
        }
    }

    fun setColoredText(value: Double, text: String?) = setColoredText(text, value)

    fun setChange(text: String?, value: Double) = setColoredText(text, value)

    fun setChange(value: Double, text: String?) = setColoredText(text, value)

    fun setText(text: String?, value: Double) = setColoredText(text, value)

    /** Text in the neutral colour, whatever its value (an absolute change shown with [setIcon]). */
    fun setTextWithoutColor(text: String?) {
        this.text = text
        setTextColor(neutralColors)
    }

    /** An up or down arrow in front, by the sign of [value]; none at zero. */
    fun setIcon(value: Double) {
        val icon = when {
            value > 0 -> R.drawable.ic_arrow_profit
            value < 0 -> R.drawable.ic_arrow_loss
            else -> 0
        }
        setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
    }

    fun setTextWithIcon(text: String?, value: Double) {
        setColoredText(text, value)
        val icon = when {
            value > 0 -> R.drawable.ic_arrow_profit
            value < 0 -> R.drawable.ic_arrow_loss
            else -> 0
        }
        setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
    }
}
