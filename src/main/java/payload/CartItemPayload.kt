package payload

import app.brinonex.VerticalFeedViewHost
import com.fentavio.peltedor.data.managers.product.STRCartItem
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// Fills the event's "products" array with the line's product and its quantity (CartUpdateAction mode 0, a feed page's
// cart line changed); no line adds nothing.
internal class CartItemPayload(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val item: STRCartItem?,
    @Suppress("UNUSED_PARAMETER") host: VerticalFeedViewHost,
) : (JsonArrayBuilder) -> Unit {
    override fun invoke(products: JsonArrayBuilder) {
        val line = item ?: return
        products.add(JsonObject(line.item.toJson() + ("quantity" to JsonPrimitive(line.quantity))))
    }
}
