/*
 * Describes a product-card layer as decoded by kotlinx.serialization and turns it into a
 * StoryProductCardComponent. Decoding goes through the secondary constructor, which requires
 * imageUrl and restores the declared defaults for any flag not read. toStoryComponent then takes
 * id, payload and products from the PeltedorLayerItem, not from the layer.
 */
package com.fentavio.peltedor.data

import com.fentavio.peltedor.StoryComponent
import com.fentavio.peltedor.StoryProductCardComponent

/**
 * Only imageUrl and actionUrl lack defaults, and the text and colour fields stay null when absent.
 * With seen = 2 the read borderRadius is kept, but isBold falls back to true and isItalic to
 * false, because bits 16 and 32 are clear.
 */
@kotlinx.serialization.Serializable
internal data class PeltedorProductCardLayer(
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

    ) : PeltedorLayer() {
    /** The serializer's constructor: [seen] has bit n set for each element n read; the rest keep their defaults. */
    constructor(seen: Int, imageUrl: String?, borderRadius: Float, title: String?, titleColor: Color?, isBold: Boolean, isItalic: Boolean, price: String?, priceIsBold: Boolean, priceIsItalic: Boolean, priceColor: Color?, oldPrice: String?, oldPriceIsBold: Boolean, oldPriceIsItalic: Boolean, oldPriceColor: Color?, iconColor: Color?, iconBackgroundColor: Color?, primaryColor: Color?, secondaryColor: Color?, backgroundColor: Color?, borderColor: Color?, actionUrl: String?) : this(
        imageUrl ?: throw kotlinx.serialization.MissingFieldException("imageUrl", "layer"),
        if (seen and 2 != 0) borderRadius else 0f,
        title,
        titleColor,
        if (seen and 16 != 0) isBold else true,
        if (seen and 32 != 0) isItalic else false,
        price,
        if (seen and 128 != 0) priceIsBold else true,
        if (seen and 256 != 0) priceIsItalic else false,
        priceColor,
        oldPrice,
        if (seen and 2048 != 0) oldPriceIsBold else false,
        if (seen and 4096 != 0) oldPriceIsItalic else false,
        oldPriceColor,
        iconColor,
        iconBackgroundColor,
        primaryColor,
        secondaryColor,
        backgroundColor,
        borderColor,
        actionUrl,
    )


    /**
     * Of the layer's own fields, only title and actionUrl reach the component; the styling and
     * colour fields are not passed on here.
     */
    override fun toStoryComponent(peltedorLayerItem: PeltedorLayerItem): StoryComponent {
        // Products are the product layer's non-empty lists joined in key order, so [[a, b], [],
        // [c]] becomes [a, b, c]. The value is null when the item has no product layer.
        return StoryProductCardComponent(
            id = peltedorLayerItem.layerId,
            title = title,
            actionUrl = actionUrl,
            products = peltedorLayerItem.peltedorProductLayerItem?.nonEmptyProductLists()
                ?.flatten(),
            customPayload = peltedorLayerItem.customPayload,
        )
    }
}
