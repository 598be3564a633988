/*
 * Delegate that pushes each assigned value into the product panel: kind 0, from the two-argument
 * constructor, applies it as a PillState, and kind 1, which starts at 1, writes it as a count to
 * the quantity label and updateQuantity.
 */
package app.peltedor.product

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/** Property observer for [ProductPanelView]; [kind] selects how a new value is applied. */
class LayerPropertyObserver : ObservableProperty<Any?> {
    val kind: Int
    val owner: ProductPanelView

    constructor(owner: ProductPanelView) : super(1) {
        kind = 1
        this.owner = owner
    }

    constructor(initialValue: Any?, owner: ProductPanelView) : super(initialValue) {
        kind = 0
        this.owner = owner
    }

    override fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?) {
        when (kind) {
            0 -> owner.applyState(newValue as PillState)
            else -> {
                // Any Number works; 2.7 becomes 2.
                val count = (newValue as Number).toInt()
                owner.quantityLabel.text = count.toString()
                owner.updateQuantity(count, true)
            }
        }
    }
}
