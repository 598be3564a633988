/*
 * Holds a video layer's sizing, position, URLs and video type, and maps it to a video story
 * component using only the item's layerId and customPayload. The video type falls back to Short in
 * the primary constructor's default, in the secondary constructor when its bit is unset or the
 * value is null, and in VideoTypeSerializer for unknown strings. Equality, hashing and toString
 * cover all five properties.
 */
package com.fentavio.peltedor.data

import com.fentavio.peltedor.StoryComponent
import com.fentavio.peltedor.StoryComponentType
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

@Serializable
internal class VideoLayer constructor(
    val sizing: Sizing? = null,
    val position: Position? = null,
    val videoUrl: String? = null,
    val thumbnailUrl: String? = null,
    val videoType: VideoType = VideoType.Short,
) : PeltedorLayer() {
    /** The serializer's constructor: [seen] has bit n set for each element n read; an unread video type is Short. */
    constructor(seen: Int, sizing: Sizing?, position: Position?, videoUrl: String?, thumbnailUrl: String?, videoType: VideoType?) :
        this(sizing, position, videoUrl, thumbnailUrl, if (seen and 0x10 != 0 && videoType != null) videoType else VideoType.Short)


    override fun toStoryComponent(peltedorLayerItem: PeltedorLayerItem): StoryComponent {
        return StoryComponent(
            id = peltedorLayerItem.layerId,
            type = StoryComponentType.Video,
            payload = peltedorLayerItem.customPayload
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoLayer) return false

        if (sizing != other.sizing) return false
        if (position != other.position) return false
        if (videoUrl != other.videoUrl) return false
        if (thumbnailUrl != other.thumbnailUrl) return false

        return videoType == other.videoType
    }

    override fun hashCode(): Int {
        var result = sizing?.hashCode() ?: 0
        result = 31 * result + (position?.hashCode() ?: 0)
        result = 31 * result + (videoUrl?.hashCode() ?: 0)
        result = 31 * result + (thumbnailUrl?.hashCode() ?: 0)
        // Enum hashCode is identity-based, so this hash can differ between processes and should
        // not be stored.
        result = 31 * result + videoType.hashCode()
        return result
    }

    override fun toString(): String {
        return "PeltedorVideoLayer(sizing=$sizing, position=$position, videoUrl=$videoUrl, " +
            "thumbnailUrl=$thumbnailUrl, videoType=$videoType)"
    }

    /**
     * Serialized as its lowercase value string through VideoTypeSerializer rather than as the
     * constant name.
     */
    @Serializable(with = VideoTypeSerializer::class)
    enum class VideoType(val value: String) {
        Short(value = "short"),
        Long(value = "long"),
        Live(value = "live");

        companion object {
            /**
             * VideoTypeSerializer returns this descriptor as its own, so the type is described as
             * a single string primitive.
             */
            val descriptor: SerialDescriptor =
                PrimitiveSerialDescriptor("StoryGroupType", PrimitiveKind.STRING)
        }
    }

}
