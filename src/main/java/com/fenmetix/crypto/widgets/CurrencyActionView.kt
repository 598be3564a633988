package com.fenmetix.crypto.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import com.fenmetix.crypto.models.UserSettings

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

    /** Shows the user's currency and follows its changes while [owner] lives (the coin details header). */
    fun setup(owner: LifecycleOwner) {
        text = UserSettings.get()?.getCurrencySymbol()
        UserSettings.getCurrencyLiveData().observe(owner) { text = it }
    }
}
