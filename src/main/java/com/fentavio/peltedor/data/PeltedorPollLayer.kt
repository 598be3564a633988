/*
 * Poll layer data: two option texts with vote counts, a title, and optional colors. Unset colors
 * are filled in by the resolve methods, which fall back first to secondaryColor and then to the
 * theme-based defaults. The conversions build a StoryPollComponent from the layer item's id and
 * customPayload.
 */
package com.fentavio.peltedor.data

import android.graphics.Color
import app.peltedor.colors.ColorPalette
import com.fentavio.peltedor.StoryComponent
import com.fentavio.peltedor.StoryPollComponent
import kotlinx.serialization.Serializable
import app.peltedor.colors.setAlphaChannel

/**
 * titleColor and optionsTextColor are set from theme at construction. Only the exact string "Dark"
 * gives a black title and COLOR_CCFFFFFF option text. Any other value, null included, gives a
 * white title and COLOR_CC000000.
 */
@Serializable
internal data class PeltedorPollLayer(
    val leftOptionVoteCount: Int,
    val rightOptionVoteCount: Int,
    val leftOptionText: String,
    val rightOptionText: String,
    val pollText: String,
    val optionsButtonHeight: Float,
    val theme: String? = null,
    val scale: Int = 2,
    val hasTitle: Boolean = true,
    val primaryColor: PeltedorColor? = null,
    val secondaryColor: PeltedorColor? = null,
    val pollBorderColor: PeltedorColor? = null,
    val pollMiddleColor: PeltedorColor? = null,
    val pollTextColor: PeltedorColor? = null,
    val pollTextShadowColor: PeltedorColor? = null,
    val leftOptionTextColor: PeltedorColor? = null,
    val rightOptionTextColor: PeltedorColor? = null,
    val optionPercentageColor: PeltedorColor? = null,
    val optionsButtonColor: PeltedorColor? = null,
    val isBold: Boolean = true,
    val isItalic: Boolean = false,
    val optionIsBold: Boolean = true,
    val optionIsItalic: Boolean = false,
    val isResult: Boolean = false,
    val percentVisible: Boolean = true,
    val titleColor: PeltedorColor = if (theme == "Dark") PeltedorColor(Color.BLACK) else PeltedorColor(Color.WHITE),
    val optionsTextColor: PeltedorColor = if (theme == "Dark") ColorPalette.COLOR_CCFFFFFF.toPeltedorColor() else ColorPalette.COLOR_CC000000.toPeltedorColor()
) : PeltedorLayer() {
    /**
     * resolvePollMiddleColor also calls this, so a null secondaryColor changes the middle color's
     * default too.
     */
    fun resolveSecondaryColor(): PeltedorColor {
        return secondaryColor ?: optionsTextColor
    }

    fun resolvePollMiddleColor(): PeltedorColor {
        // When pollMiddleColor is unset, this takes the resolved secondary color's primary value
        // and sets its alpha to 0.166F.
        return pollMiddleColor ?: PeltedorColor(setAlphaChannel(0.166F, resolveSecondaryColor().primary))
    }

    /**
     * selectedOptionIndex is -1, which matches neither option index 0 nor 1.
     */
    override fun toStoryComponent(peltedorLayerItem: PeltedorLayerItem): StoryComponent =
        StoryPollComponent(
            id = peltedorLayerItem.layerId,
            pollTitle = pollText,
            optionTexts = listOf(leftOptionText, rightOptionText),
            selectedOptionIndex = -1,
            customPayload = peltedorLayerItem.customPayload
        )

    /**
     * index is passed on unchecked; 0 selects leftOptionText and 1 selects rightOptionText,
     * following the order of optionTexts.
     */
    override fun toComponentAt(peltedorLayerItem: PeltedorLayerItem, index: Int): StoryComponent =
        StoryPollComponent(
            id = peltedorLayerItem.layerId,
            pollTitle = pollText,
            optionTexts = listOf(leftOptionText, rightOptionText),
            selectedOptionIndex = index,
            customPayload = peltedorLayerItem.customPayload
        )
}
