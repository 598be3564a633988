package app.peltedor.ui4

import app.tracking.PeltedorEventType
import com.fentavio.peltedor.data.managers.product.STRCartItem
import com.fentavio.peltedor.data.managers.product.STRProductItem
import com.fentavio.peltedor.data.PeltedorLayerItem

import kotlin.jvm.internal.Lambda

import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray

// Kinds 0 (a cart line written with its quantity) and 1 (a product selected in a group, reported to the
// stories server) are in the build; the R8 name q0_2 is the layer item, PeltedorLayerItem.
internal class ProductLambda : Lambda<Any>, (Any?) -> Any {
  private val kind: Int
  private val item: Any?
  private val host: Any?

  constructor(kind: Int, item: Any?, host: Any?) : super(1) {
    this.kind = kind
    this.item = item
    this.host = host
  }

  constructor(host: PeltedorGroupView, item: PeltedorLayerItem) : super(1) {
    kind = 1
    this.host = host
    this.item = item
  }

  @Suppress("UNCHECKED_CAST")
  override operator fun invoke(p1: Any?): Any = when (kind) {
    0 -> {
      p1 as JsonArrayBuilder
      // An object is appended even when the cart item or its product is null, which leaves an
      // empty entry in the array.
      p1.add(
        buildJsonObject {
          val cartItem = item as STRCartItem?
          if (cartItem != null) {
            val product = cartItem.item
            if (product != null) {
              val quantity = cartItem.quantity
              val groupView = host as PeltedorGroupView
              // Products are written with the configured language and country and the cart
              // quantity.
              product.serialize(
                this,
                groupView.config.language,
                groupView.config.country,
                quantity,
              )
            }
          }
        },
      )
      Unit
    }
    1 -> {
      val product = p1 as STRProductItem
      val b = host as PeltedorGroupView
      val tracker = b.peltedorTracker
      val groupItem = b.peltedorGroupItem
      val peltedorItem = b.peltedorItem
      val cart = b.cart
      val peltedorData = buildJsonObject {
        // The event payload carries a products array holding the selected product.
        putJsonArray("products", ProductArrayWriter(product, b, 0))
      }
      tracker.trackEvent(
        PeltedorEventType.ProductSelected,
        groupItem,
        peltedorItem,
        item as PeltedorLayerItem?,
        peltedorData = peltedorData,
        cart = cart,
      )
      Unit
    }
    // (Kinds 2, a compose toggle's state holder, and the last, a lifecycle observer R8 merged in, wait in
    // ProductLambda.2.kt.)
    else -> throw IllegalArgumentException("ProductLambda kind $kind waits in ProductLambda.2.kt")
  }
}
