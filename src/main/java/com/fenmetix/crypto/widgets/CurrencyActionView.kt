package com.fenmetix.crypto.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * Toolbar label showing the currency the screen's amounts are in (its symbol, set by the screen).
 */
class CurrencyActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
    }
}
