package com.fentavio.peltedor.data

import serializer.CoinOverviewAction

import com.fentavio.peltedor.StoryComponent
import com.fentavio.peltedor.StoryProductCatalogComponent
import kotlinx.serialization.Serializable

/**
 * Deserialized layer config for a product list; the button colors default to black background with
 * white text, while other colors stay null when absent.
 */
@Serializable
data class PeltedorProductListLayer(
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
) : CoinOverviewAction() {
    override fun toStoryComponent(peltedorLayerItem: PeltedorLayerItem): StoryComponent {
        // Product codes are passed only when a product layer item exists, and static product URLs
        // only when static products are set; each may be null.
        return StoryProductCatalogComponent(
            peltedorLayerItem.layerId,
            staticProducts?.map { it.url },
            peltedorLayerItem.productLayerItem?.let { Nm.s_2.g0(it.productCodes) },
            peltedorLayerItem.customPayload
        )
    }
}
