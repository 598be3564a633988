package com.fentavio.peltedor.data

import palette.ColorPalette
import serializer.CoinOverviewAction

import com.fentavio.peltedor.StoryComponent
import com.fentavio.peltedor.StoryProductTagComponent
import kotlinx.serialization.Serializable

/**
 * Product tag layer config; title and theme have no defaults, so input missing either cannot be
 * deserialized.
 */
@Serializable
data class PeltedorProductTagLayer(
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
) : CoinOverviewAction() {
    /**
     * Carries only the action URL and product codes; display fields such as price and colors are
     * not passed to the component.
     */
    override fun toStoryComponent(peltedorLayerItem: PeltedorLayerItem): StoryComponent {
        return StoryProductTagComponent(
            peltedorLayerItem.layerId,
            actionUrl,
            peltedorLayerItem.productLayerItem?.let { Nm.s_2.g0(it.productCodes) },
            peltedorLayerItem.customPayload
        )
    }

    // Falls back to a theme-based color when none is set
    fun primaryColorOrDefault(): Color {
        // Only the exact string "Dark" selects the dark palette; any other theme, including a
        // differently cased one, gets the light default.
        return primaryColor ?: if (theme == "Dark") Color(android.graphics.Color.WHITE) else ColorPalette.COLOR_212121.toColor()
    }

    // Falls back to a theme-based color when none is set
    fun secondaryColorOrDefault(): Color {
        // Mirrors the primary fallback with the colors swapped, so default primary and secondary
        // always contrast on either theme.
        return secondaryColor ?: if (theme == "Dark") ColorPalette.COLOR_212121.toColor() else Color(android.graphics.Color.WHITE)
    }
}
