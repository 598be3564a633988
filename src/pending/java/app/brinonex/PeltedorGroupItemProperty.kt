/*
 * Acts as a property delegate for the vertical feed view, with its behavior chosen by type. Type 0
 * reacts after a group item is set, type 1 reacts after an item change, and type 2 checks an index
 * before it is stored. The value starts as null, and other types fall back to ObservableProperty's
 * defaults.
 */
package app.brinonex

import app.peltedor.product.ItemFunction
import app.util.ListUtils
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class PeltedorGroupItemProperty(
    private val view: PeltedorVerticalFeedView2,
    private val type: Int = 0
) : ObservableProperty<Any?>(null) {

    override fun beforeChange(property: KProperty<*>, oldValue: Any?, newValue: Any?): Boolean {
        when (type) {
            1 -> return super.beforeChange(property, oldValue, newValue)
            2 -> {
                // An index is accepted only when it is non-null, at most the size of f (or
                // Int.MIN_VALUE when f is missing, which rejects every index), and matches a
                // non-null element. For example, with three elements, index 1 passes and index 5
                // fails.
                val newInt = newValue as Int?
                val max = view.peltedorGroupItem?.f?.size ?: Int.MIN_VALUE

                if ((newInt != null) && (newInt <= max) &&
                    (view.peltedorGroupItem?.f?.let { ListUtils.getOrNull(it, newInt) } != null)
                ) {
                    // These view updates happen before the delegate stores the new index, because
                    // ObservableProperty assigns the value only after beforeChange returns true.
                    view.peltedorGroupItem?.w = view.peltedorGroupItem?.f?.let { ListUtils.getOrNull(it, newInt) }
                    view.setPeltedorItemFromAction(view.peltedorGroupItem?.w)
                    view.footer.storyIndex = newInt
                    view.header.storyIndex = newInt
                    view.updateCartView(view.cart?.items?.size)
                    return true
                }
                // On rejection the header and footer lose their index, and the property keeps its
                // old value.
                view.footer.storyIndex = null
                view.header.storyIndex = null
                return false
            }
            else -> return super.beforeChange(property, oldValue, newValue)
        }
    }

    override fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?) {
        when (type) {
            0 -> {
                // Elements whose r is false are copied into pendingItems under their own index.
                view.peltedorGroupItem?.f?.forEachIndexed { index, peltedorItem ->
                    if (!peltedorItem.r) {
                        view.pendingItems[index] = peltedorItem
                    }
                }

                view.peltedorGroupItem?.f?.let {
                    Nm.w_2.n0(ItemFunction.isNotPinned, it)
                }
                // The footer, layer container and header all receive the same group item before
                // the index is set to 0.
                view.footer.peltedorGroupItem = view.peltedorGroupItem
                view.layerContainer.setupGroupItem(view.peltedorGroupItem)
                view.header.peltedorGroupItem = view.peltedorGroupItem
                view.updateCurrentIndex(0)
            }
            1 -> {
                // The check compares identity, so reassigning the same instance does not trigger a
                // change notification.
                if (oldValue !== newValue) {
                    view.onPeltedorItemChanged()
                }
            }
            else -> super.afterChange(property, oldValue, newValue)
        }
    }
}
