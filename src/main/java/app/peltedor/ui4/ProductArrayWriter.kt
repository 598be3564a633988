/*
 * Acts as a function that adds one JSON object to a JSON array builder, filling the object by
 * having the product serialize itself with the presenter's configured language and country.
 */
package app.peltedor.ui4

import com.fentavio.peltedor.data.managers.product.STRProductItem
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.buildJsonObject

internal class ProductArrayWriter(
    private val item: STRProductItem?,
    private val presenter: PeltedorGroupView,
    private val variant: Int
) : Function1<JsonArrayBuilder, Unit> {
    override fun invoke(putJsonArray: JsonArrayBuilder) {
        putJsonArray.add(
            element = buildJsonObject {
                // Variant 1 throws a NullPointerException when the item is null; any other variant
                // adds an empty object instead, so the array still gains one element.
                if (variant == 1) {
                    // This variant always has a product to write.
                    item!!.serialize(
                        jsonObjectBuilder = this,
                        language = presenter.config.language,
                        country = presenter.config.country
                    )
                } else {
                    item?.serialize(
                        jsonObjectBuilder = this,
                        language = presenter.config.language,
                        country = presenter.config.country
                    )
                }
            }
        )
    }
}
