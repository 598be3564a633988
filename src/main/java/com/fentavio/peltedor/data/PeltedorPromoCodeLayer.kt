/*
 * Describes a promo code layer decoded by kotlinx.serialization and maps it to a
 * StoryPromoCodeComponent holding the layer id, the code and the custom payload.
 */
package com.fentavio.peltedor.data

import app.peltedor.colors.ColorPalette

import com.fentavio.peltedor.StoryComponent
import com.fentavio.peltedor.StoryPromoCodeComponent
import kotlinx.serialization.Serializable

@Serializable
internal data class PeltedorPromoCodeLayer(
    val promoCode: String,
    val theme: String,
    val lineHeight: Float? = null,
    val backgroundColor: Color? = null,
    val textColor: Color? = null,
    val borderColor: Color? = null,
    val isBold: Boolean = true,
    val isItalic: Boolean = false
) : PeltedorLayer() {

    override fun toStoryComponent(peltedorLayerItem: PeltedorLayerItem): StoryComponent =
        StoryPromoCodeComponent(peltedorLayerItem.layerId, promoCode, peltedorLayerItem.customPayload)

    /**
     * The index is ignored, so every position yields the same component as toStoryComponent.
     */
    override fun toComponentAt(peltedorLayerItem: PeltedorLayerItem, index: Int): StoryComponent =
        StoryPromoCodeComponent(peltedorLayerItem.layerId, promoCode, peltedorLayerItem.customPayload)

    // Falls back to a theme-based color when none is set
    fun borderColorOrDefault(): Color {
        // Only the exact theme "Dark" selects COLOR_757575; all other themes get COLOR_E0E0E0.
        return borderColor ?: if (theme == "Dark") ColorPalette.COLOR_757575.toColor() else ColorPalette.COLOR_E0E0E0.toColor()
    }
}
