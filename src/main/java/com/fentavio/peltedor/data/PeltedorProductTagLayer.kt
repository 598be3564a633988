/*
 * Describes a product tag layer decoded by kotlinx.serialization and converts it into a
 * StoryProductTagComponent carrying its action URL and the layer item's products. When no primary
 * or secondary color is given, it picks one from the theme. Unlike the other fields, title and
 * theme must be present in the input.
 */
package com.fentavio.peltedor.data

import app.peltedor.colors.ColorPalette

import com.fentavio.peltedor.StoryComponent
import com.fentavio.peltedor.StoryProductTagComponent
import kotlinx.serialization.Serializable

/**
 * In the serializer's constructor, a null title or theme throws MissingFieldException. Bit 8 is
 * tooltipPlacement and 1024 is price, and 2048 through 65536 are the six bold and italic flags. So
 * with bit 2048 set and bits 4096 to 65536 clear, only isBold is taken from input and the other
 * five flags fall back to false.
 */
@Serializable
internal data class PeltedorProductTagLayer(
    val title: String,
    val theme: String,
    val actionUrl: String? = null,
    val tooltipPlacement: TooltipPlacement = TooltipPlacement.UpMiddle,
    val primaryColor: Color? = null,
    val secondaryColor: Color? = null,
    val backgroundColor: Color? = null,
    val borderColor: Color? = null,
    val titleColor: Color? = null,
    val priceColor: Color? = null,
    val price: String = "",
    val isBold: Boolean = true,
    val isItalic: Boolean = false,
    val priceIsBold: Boolean = false,
    val priceIsItalic: Boolean = false,
    val oldPriceIsBold: Boolean = false,
    val oldPriceIsItalic: Boolean = false,
    val priceBackgroundColor: Color? = null,
    val oldPrice: String? = null,
    val oldPriceColor: Color? = null,
    val chevronColor: Color? = null,
    val iconType: String? = null,
    val iconColor: Color? = null,
    val iconBackgroundColor: Color? = null,
    val iconBorderColor: Color? = null
) : PeltedorLayer() {
    /** The serializer's constructor: [seen] has bit n set for each element n read; the rest keep their defaults. */
    constructor(seen: Int, title: String?, theme: String?, actionUrl: String?, tooltipPlacement: TooltipPlacement?, primaryColor: Color?, secondaryColor: Color?, backgroundColor: Color?, borderColor: Color?, titleColor: Color?, priceColor: Color?, price: String?, isBold: Boolean, isItalic: Boolean, priceIsBold: Boolean, priceIsItalic: Boolean, oldPriceIsBold: Boolean, oldPriceIsItalic: Boolean, priceBackgroundColor: Color?, oldPrice: String?, oldPriceColor: Color?, chevronColor: Color?, iconType: String?, iconColor: Color?, iconBackgroundColor: Color?, iconBorderColor: Color?) : this(
        title ?: throw kotlinx.serialization.MissingFieldException("title", "layer"),
        theme ?: throw kotlinx.serialization.MissingFieldException("theme", "layer"),
        actionUrl,
        if (seen and 8 != 0 && tooltipPlacement != null) tooltipPlacement else TooltipPlacement.UpMiddle,
        primaryColor,
        secondaryColor,
        backgroundColor,
        borderColor,
        titleColor,
        priceColor,
        if (seen and 1024 != 0 && price != null) price else "",
        if (seen and 2048 != 0) isBold else true,
        if (seen and 4096 != 0) isItalic else false,
        if (seen and 8192 != 0) priceIsBold else false,
        if (seen and 16384 != 0) priceIsItalic else false,
        if (seen and 32768 != 0) oldPriceIsBold else false,
        if (seen and 65536 != 0) oldPriceIsItalic else false,
        priceBackgroundColor,
        oldPrice,
        oldPriceColor,
        chevronColor,
        iconType,
        iconColor,
        iconBackgroundColor,
        iconBorderColor,
    )


    override fun toStoryComponent(peltedorLayerItem: PeltedorLayerItem): StoryComponent {
        // None of the styling fields are passed on: the component gets only the layer id, the
        // action URL, the flattened product lists (null without a peltedorProductLayerItem) and
        // the custom payload.
        return StoryProductTagComponent(
            peltedorLayerItem.layerId,
            actionUrl,
            peltedorLayerItem.peltedorProductLayerItem?.nonEmptyProductLists()?.flatten(),
            peltedorLayerItem.customPayload
        )
    }

    // Falls back to a theme-based color when none is set
    fun primaryColorOrDefault(): Color {
        // The theme is compared exactly, so only "Dark" gives white; any other value, including
        // "dark", gives COLOR_212121.
        return primaryColor ?: if (theme == "Dark") Color(android.graphics.Color.WHITE) else ColorPalette.COLOR_212121.toColor()
    }

    // Falls back to a theme-based color when none is set
    fun secondaryColorOrDefault(): Color {
        // This mirrors the primary default: a "Dark" theme gets COLOR_212121 and every other theme
        // gets white, so the two defaults trade places with the theme.
        return secondaryColor ?: if (theme == "Dark") ColorPalette.COLOR_212121.toColor() else Color(android.graphics.Color.WHITE)
    }
}
