package com.fenmetix.crypto.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.list.ClickHandler
import app.ui.misc.GasSettingChild
import com.fenmetix.crypto.models_kt.GasPriceItem

/**
 * One gas price choice of a GasSettingGroup. A tap checks it; a change of its checked state (shown as selected) goes
 * to its listeners.
 */
class GasSettingItem(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), GasSettingChild {

    /** The gas price this choice stands for; the group hands it on when this item is checked. */
    var gasPriceItem: GasPriceItem? = null

    val listeners = ArrayList<((GasSettingItem, Boolean) -> Unit)?>()

    var isChecked = false
        private set

    init {
        setOnClickListener(ClickHandler(this, 3))
    }

    fun setChecked(checked: Boolean) {
        if (checked == isChecked) return
        isChecked = checked
        isSelected = checked
        listeners.forEach { it?.invoke(this, checked) }
    }

    fun select() = setChecked(true)

    /**
     * This choice's level (LambdaDispatcher kind 2); its fee shows with the user's currency sign (the prices come
     * keyed by [currencySymbol], the currency they were asked in).
     */
    fun bind(item: GasPriceItem, currencySymbol: String?, settings: com.fenmetix.crypto.models.UserSettings) {
        gasPriceItem = item
        findViewById<android.widget.TextView>(com.fenmetix.crypto.R.id.tv_gas_setting_price)?.text =
            if (item.price?.containsKey(currencySymbol) == true || item.price?.containsKey("USD") == true) item.getPriceUSD(settings.getCurrency()) else null
    }
}
