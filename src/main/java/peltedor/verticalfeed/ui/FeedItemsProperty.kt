/*
 * Observable delegate that passes the dialog's item list or cart to its feed view whenever the
 * property is reassigned. The constructor that is used decides which of the two it passes on: the
 * one with a list handles items, and the one without handles the cart.
 */
package peltedor.verticalfeed.ui

import app.collections.CollectionUtils
import com.fentavio.peltedor.data.managers.product.STRCart
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class FeedItemsProperty<T> : ObservableProperty<T?> {

    private val dialog: PeltedorVerticalFeedDialog
    private val type: Int

    constructor(list: T, dialog: PeltedorVerticalFeedDialog) : super(list) {
        this.type = 0
        this.dialog = dialog
    }

    constructor(dialog: PeltedorVerticalFeedDialog) : super(null) {
        this.type = 1
        this.dialog = dialog
    }

    /**
     * Runs only on assignment, not for the initial value, so the starting empty list or null cart
     * never reaches the feed view.
     */
    override fun afterChange(property: KProperty<*>, oldValue: T?, newValue: T?) {
        when (this.type) {
            0 -> {
                // The list kind expects a non-null list, because the cast does not accept null.
                val list = newValue as List<*>
                this.dialog.getFeedView().setPeltedorGroupItems(CollectionUtils.toItemList(list))
            }
            else -> {
                val cart = newValue as STRCart?
                this.dialog.getFeedView().setCart(cart)
            }
        }
    }
}
