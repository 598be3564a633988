/*
 * Fills a JSON array with serialized products, passing the language and country from the feed's
 * config to each product's serializer. Type 0 adds exactly one object, built from the first
 * product only, and any other type adds one object per product in list order.
 */
package app.brinonex

import com.fentavio.peltedor.data.managers.product.STRProductItem
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.buildJsonObject

// (The feed's config carries the SDK's STRConfig as strConfig, whose language and country go with products.)
internal class ProductJsonArrayWriter(
    private val productItems: List<STRProductItem>?,
    private val view: PeltedorVerticalFeedView2,
    private val type: Int = 0
) : Function1<JsonArrayBuilder, Unit> {

    override fun invoke(jsonArrayBuilder: JsonArrayBuilder) {
        when (type) {
            0 -> {
                // When the list is null or empty, nothing is serialized into this builder, so an
                // empty object is still added and the array always grows by one.
                val jsonObject = buildJsonObject {
                    productItems?.let {
                        it.firstOrNull()?.serialize(this, view.config.strConfig.language, view.config.strConfig.country)
                    }
                }

                jsonArrayBuilder.add(jsonObject)
            }
            else -> {
                // This branch requires a non-null list and throws otherwise; an empty list adds
                // nothing.
                productItems!!.forEach {
                    jsonArrayBuilder.add(
                        buildJsonObject {
                            it.serialize(this, view.config.strConfig.language, view.config.strConfig.country)
                        }
                    )
                }
            }
        }
    }
}
