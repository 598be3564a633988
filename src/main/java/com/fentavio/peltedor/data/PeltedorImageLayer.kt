package com.fentavio.peltedor.data

import app.peltedor.serializer.ImageSourceType
import kotlinx.serialization.Transient
import com.fentavio.peltedor.StoryComponent
import com.fentavio.peltedor.StoryComponentType
import kotlinx.serialization.Serializable

/**
 * An image layer that can be filled with a color, a gradient or an image; every field has a
 * default so partial JSON still decodes.
 */
@Serializable
internal data class PeltedorImageLayer(
    val sizing : Sizing? = null,
    val position: Position? = null,
    val contentMode: Int = 1,
    val imageUrl: String? = null,
    val backgroundColor: Color? = null,
    val gradientColors: List<Color>? = null,
    val borderRadius: Float = 0f,
    val actionUrl: String? = null,
    val isBackground: Boolean = false,
    val altText: String? = null
) : PeltedorLayer() {
    // Serialized, but left out of equals, hashCode and toString
    var fillType: ImageSourceType = when {
        // Order matters: a background color wins over gradient colors, and an image URL is used
        // only when neither is set.
        backgroundColor != null -> ImageSourceType.Color
        gradientColors != null -> ImageSourceType.Gradient
        else -> ImageSourceType.ImageUrl
    }

    /**
     * The serializer's constructor: [seen] has bit n set for each element n read, the rest keep their
     * defaults; an image source read from the data (bit 0x400) replaces the computed one.
     */
    constructor(
        seen: Int, sizing: Sizing?, position: Position?, contentMode: Int, imageUrl: String?,
        backgroundColor: Color?, gradientColors: List<Color>?, borderRadius: Float, actionUrl: String?,
        isBackground: Boolean, altText: String?, imageSource: ImageSourceType?,
    ) : this(
        sizing, position, if (seen and 0x4 != 0) contentMode else 1, imageUrl, backgroundColor, gradientColors,
        if (seen and 0x40 != 0) borderRadius else 0f, actionUrl, seen and 0x100 != 0 && isBackground, altText,
    ) {
        if (seen and 0x400 != 0 && imageSource != null) fillType = imageSource
    }

    /**
     * Only the id, the type and the item's custom payload reach the public component; the visual
     * fields stay internal.
     */
    override fun toStoryComponent(peltedorLayerItem: PeltedorLayerItem): StoryComponent {
        return StoryComponent(
            id = peltedorLayerItem.layerId,
            type = StoryComponentType.Image,
            peltedorLayerItem.customPayload
        )
    }
}
