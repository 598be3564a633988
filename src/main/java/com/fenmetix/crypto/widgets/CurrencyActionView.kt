package com.fenmetix.crypto.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import app.holders.BaseActivity
import app.list.ClickHandler
import com.fenmetix.crypto.models.UserSettings

/**
 * Toolbar label showing the currency the screen's amounts are in (its symbol, set by the screen).
 * On the markets home it is the currency button: a tap moves to the user's next currency (app.list.ClickHandler type 2).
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

    /** The home's currency button (the markets home, HomeFragment): shows and follows the currency; a tap cycles it. */
    fun setup(activity: BaseActivity) {
        setup(activity as LifecycleOwner)
        setOnClickListener(ClickHandler(activity, 2))
    }

    /** The same currency button under the name the wallet and portfolios screens call (WalletFragment, PortfoliosFragment). */
    fun bind(activity: BaseActivity) = setup(activity)
}
