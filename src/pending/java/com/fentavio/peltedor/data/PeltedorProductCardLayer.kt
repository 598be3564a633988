package com.fentavio.peltedor.data

import Nm.g0
import com.fentavio.peltedor.StoryComponent
import com.fentavio.peltedor.StoryProductCardComponent
import common.StorylySystemComponent

/**
 * Card layer model; only title and actionUrl reach the built component, the styling fields are not
 * read by toComponent.
 */
@kotlinx.serialization.Serializable
data class PeltedorProductCardLayer(
    val imageUrl: String,
    val borderRadius: Float = 0f,

    val title: String? = null,
    val titleColor: PeltedorColor? = null,
    val isBold: Boolean = true,
    val isItalic: Boolean = false,

    val price: String? = null,
    val priceIsBold: Boolean = true,
    val priceIsItalic: Boolean = false,
    val priceColor: PeltedorColor? = null,
    val oldPrice: String? = null,
    val oldPriceIsBold: Boolean = false,
    val oldPriceIsItalic: Boolean = false,
    val oldPriceColor: PeltedorColor? = null,

    val iconColor: PeltedorColor? = null,
    val iconBackgroundColor: PeltedorColor? = null,
    val primaryColor: PeltedorColor? = null,
    val secondaryColor: PeltedorColor? = null,
    val backgroundColor: PeltedorColor? = null,
    val borderColor: PeltedorColor? = null,
    val actionUrl: String?,

    ) : StorylySystemComponent() {
    /**
     * Products come from the layer item, not from this card, so a card without a productLayerItem
     * yields a component with null products.
     */
    override fun toComponent(peltedorLayerItem: PeltedorLayerItem): StoryComponent {
        return StoryProductCardComponent(
            id = peltedorLayerItem.layerId,
            title = title,
            actionUrl = actionUrl,
            products = peltedorLayerItem.productLayerItem?.nonEmptyProductLists()
                ?.g0(),
            customPayload = peltedorLayerItem.customPayload,
        )
    }
}
