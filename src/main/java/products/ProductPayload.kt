package products

import app.brinonex.VerticalFeedViewHost
import com.fentavio.peltedor.data.managers.product.STRProductItem
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// Fills the event's "products" array with the product and the quantity asked for (CartUpdateAction, a product
// added from a feed page's product sheet).
internal class ProductPayload(
    private val product: STRProductItem,
    @Suppress("UNUSED_PARAMETER") host: VerticalFeedViewHost,
    private val quantity: Int,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : (JsonArrayBuilder) -> Unit {
    override fun invoke(products: JsonArrayBuilder) {
        products.add(JsonObject(product.toJson() + ("quantity" to JsonPrimitive(quantity))))
    }
}
