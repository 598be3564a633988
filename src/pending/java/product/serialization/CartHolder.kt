package product.serialization

import com.fentavio.peltedor.data.managers.product.STRCart
import kotlin.jvm.internal.n_2

/**
 * Mutable holder pairing a cart with a reference. Both stay null until they are assigned.
 */
class CartHolder {
    var cart: STRCart? = null
    var reference: n_2? = null
}
