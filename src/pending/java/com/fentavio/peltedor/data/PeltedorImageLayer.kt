package com.fentavio.peltedor.data

import app.peltedor.serializer.ImageSourceType
import serializer.StorylyLayerBase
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
    val gradientColors: List<String>? = null,
    val borderRadius: Float = 0f,
    val actionUrl: String? = null,
    val isBackground: Boolean = false,
    val altText: String? = null
) : StorylyLayerBase() {
    // Serialized, but left out of equals, hashCode and toString
    val fillType: ImageSourceType = when {
        // Order matters: a background color wins over gradient colors, and an image URL is used
        // only when neither is set.
        backgroundColor != null -> ImageSourceType.Color
        gradientColors != null -> ImageSourceType.Gradient
        else -> ImageSourceType.ImageUrl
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
