package app.peltedor.ui4

import app.tracking.PeltedorEventType
import androidx.compose.foundation.lazy.layout.n0_2

import com.fentavio.peltedor.data.managers.product.STRCartItem
import com.fentavio.peltedor.data.managers.product.STRProductItem
import com.fentavio.peltedor.data.q0_2

import kotlin.jvm.internal.Lambda

import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray

import state.StateHolder

internal class ProductLambda : Lambda<Any>, (Any?) -> Any {
  private val kind: Int
  private val item: Any?
  private val host: Any?

  constructor(kind: Int, item: Any?, host: Any?) : super(1) {
    this.kind = kind
    this.item = item
    this.host = host
  }

  constructor(host: PeltedorGroupView, item: q0_2) : super(1) {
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
        item as q0_2?,
        peltedorData = peltedorData,
        cart = cart,
      )
      Unit
    }
    2 -> {
      val checked = p1 as Boolean
      val t = item as StateHolder
      // State is recomputed before the callback runs, so the callback sees the updated value.
      t.state.value = t.computeState()
      (host as (Boolean) -> Unit).invoke(checked)
      Unit
    }
    else -> {
      val c = item as androidx.lifecycle.s_2
      val b = host as androidx.lifecycle.A_2
      c.a(b)
      n0_2(12, c, b)
    }
  }
}
