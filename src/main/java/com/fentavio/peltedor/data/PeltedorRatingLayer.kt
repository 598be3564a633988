/*
 * Holds a rating layer decoded with kotlinx.serialization and turns it into a
 * StoryRatingComponent, either without a chosen position or at a given index; both conversions
 * carry the item's layerId and customPayload plus this layer's emojiCode.
 */
package com.fentavio.peltedor.data

import com.fentavio.peltedor.StoryComponent
import com.fentavio.peltedor.StoryRatingComponent
import kotlinx.serialization.Serializable

/**
 * Only title, theme and emojiCode must be present when decoding; every other field falls back to
 * the default written here when absent.
 */
@Serializable
internal data class PeltedorRatingLayer(
    val title: String,
    val theme: String,
    val emojiCode: String,
    val average: Int = 0,
    val answerCount: Int = 0,
    val sdkScale: Float = 0.0f,
    val hasTitle: Boolean = true,
    val backgroundColor: Color2? = null,
    val ratingTitleColor: Color2? = null,
    val sliderColor: Color2? = null,
    val sliderBackgroundColor: Color2? = null,
    val ratingBorderColor: Color2? = null,
    val isBold: Boolean = true,
    val isItalic: Boolean = false,
    val isResult: Boolean = false,
    val percentVisible: Boolean = true
) : PeltedorLayer() {
    /**
     * Passes -1 in the slot where toComponentAt passes the caller's index.
     */
    override fun toStoryComponent(peltedorLayerItem: PeltedorLayerItem): StoryComponent {
        return StoryRatingComponent(
            peltedorLayerItem.layerId,
            emojiCode,
            -1,
            customPayload = peltedorLayerItem.customPayload
        )
    }

    override fun toComponentAt(
        peltedorLayerItem: PeltedorLayerItem,
        index: Int
    ): StoryComponent? {
        return StoryRatingComponent(
            peltedorLayerItem.layerId,
            emojiCode,
            index,
            customPayload = peltedorLayerItem.customPayload
        )
    }
}
