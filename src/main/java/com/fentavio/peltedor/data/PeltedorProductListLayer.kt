/*
 * Describes a product catalog layer decoded by kotlinx.serialization and turns it into a
 * StoryProductCatalogComponent. The styling fields stay on this object. The conversion passes on
 * only the static product URLs, the layer item's products, its layer id and its custom payload.
 */
package com.fentavio.peltedor.data


import com.fentavio.peltedor.StoryComponent
import com.fentavio.peltedor.StoryProductCatalogComponent
import kotlinx.serialization.Serializable

/**
 * In the serializer's constructor, element indexes follow declaration order: bit 8 is
 * buttonBgColor, 16 is buttonTextColor and 64 is catalogButtonText, while 128, 512 and 1024 are
 * the three visibility flags. A visibility flag whose bit is set but whose value is null stays
 * null rather than becoming true.
 */
@Serializable
internal data class PeltedorProductListLayer(
    val bgColor: Color? = null,
    val borderColor: Color? = null,
    val textColor: Color? = null,
    val buttonBgColor: Color = Color(android.graphics.Color.BLACK),
    val buttonTextColor: Color = Color(android.graphics.Color.WHITE),
    val oldPriceColor: Color? = null,
    val catalogButtonText: String = "",
    val isProductTitleVisible: Boolean? = true,
    val staticProducts: List<StaticProduct>? = null,
    val isProductSalesPriceVisible: Boolean? = true,
    val isProductPriceVisible: Boolean? = true
) : PeltedorLayer() {
    /** The serializer's constructor: [seen] has bit n set for each element n read; the rest keep their defaults. */
    constructor(seen: Int, bgColor: Color?, borderColor: Color?, textColor: Color?, buttonBgColor: Color?, buttonTextColor: Color?, oldPriceColor: Color?, catalogButtonText: String?, isProductTitleVisible: Boolean?, staticProducts: List<StaticProduct>?, isProductSalesPriceVisible: Boolean?, isProductPriceVisible: Boolean?) : this(
        bgColor,
        borderColor,
        textColor,
        if (seen and 8 != 0 && buttonBgColor != null) buttonBgColor else Color(android.graphics.Color.BLACK),
        if (seen and 16 != 0 && buttonTextColor != null) buttonTextColor else Color(android.graphics.Color.WHITE),
        oldPriceColor,
        if (seen and 64 != 0 && catalogButtonText != null) catalogButtonText else "",
        if (seen and 128 != 0) isProductTitleVisible else true,
        staticProducts,
        if (seen and 512 != 0) isProductSalesPriceVisible else true,
        if (seen and 1024 != 0) isProductPriceVisible else true,
    )


    override fun toStoryComponent(peltedorLayerItem: PeltedorLayerItem): StoryComponent {
        // The URL list holds one entry per static product, null URLs included. The product
        // argument is null when the item has no peltedorProductLayerItem; otherwise it is the
        // lists from nonEmptyProductLists joined into one.
        return StoryProductCatalogComponent(
            peltedorLayerItem.layerId,
            staticProducts?.map { it.url },
            peltedorLayerItem.peltedorProductLayerItem?.nonEmptyProductLists()?.flatten(),
            peltedorLayerItem.customPayload
        )
    }
}
