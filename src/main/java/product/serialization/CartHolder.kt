/*
 * Holds a mutable cart and a lambda reference, both initially null.
 */
package product.serialization

import com.fentavio.peltedor.data.managers.product.STRCart


class CartHolder {
    var cart: STRCart? = null
    var reference: kotlin.jvm.internal.Lambda<*>? = null
}
