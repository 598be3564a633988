package com.fenmetix.crypto.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.ui.misc.GasSettingHierarchyListener
import com.fenmetix.crypto.models_kt.GasPriceItem

/**
 * Holds GasSettingItems of which one at most is checked; checking one unchecks the others and hands the checked
 * item's gas price to the listener.
 */
class GasSettingGroup(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val itemsById = HashMap<Int, GasSettingItem>()

    private var onCheckedChange: ((GasSettingGroup, GasPriceItem?) -> Unit)? = null

    val childListener: ((GasSettingItem, Boolean) -> Unit)? = { item, checked ->
        if (checked) {
            itemsById.values.filter { it !== item }.forEach { it.setChecked(false) }
            onCheckedChange?.invoke(this, item.gasPriceItem)
        }
    }

    init {
        setOnHierarchyChangeListener(GasSettingHierarchyListener(this))
    }

    fun setOnCheckedChangeListener(listener: (GasSettingGroup, GasPriceItem?) -> Unit) {
        onCheckedChange = listener
    }
}
