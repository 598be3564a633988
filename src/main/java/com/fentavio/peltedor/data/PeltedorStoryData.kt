package com.fentavio.peltedor.data

import app.peltedor.serializer.PeltedorDataSerializer
import com.fentavio.peltedor.StoryComponent
import com.fentavio.peltedor.StoryComponentType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject

// The story data's model types that PeltedorDataSerializer and the layer files build and read, with the
// JSON names and defaults those callers give.

private fun stringDescriptor(name: String): SerialDescriptor =
    PrimitiveSerialDescriptor("com.fentavio.peltedor.data.$name", PrimitiveKind.STRING)

/** Reads an enum from its lower-case JSON string; an unknown string gives [fallback]. */
internal open class NamedEnumSerializer<E : Enum<E>>(
    name: String,
    private val values: Array<E>,
    private val nameOf: (E) -> String,
    private val fallback: E?,
) : KSerializer<E?> {
    override val descriptor: SerialDescriptor = stringDescriptor(name)
    override fun deserialize(decoder: Decoder): E? {
        val text = decoder.decodeString()
        return values.firstOrNull { nameOf(it).equals(text, ignoreCase = true) } ?: fallback
    }
    override fun serialize(encoder: Encoder, value: E?) {
        encoder.encodeString(value?.let(nameOf) ?: "")
    }
}

/** The whole answer of the stories server: its groups, ad slots, user data, styling and nudge rules. */
internal class PeltedorData(
    val storyGroupList: List<StoryGroupItem>,
    val ad: AdData?,
    val user: UserData?,
    /** Groups that failed to decode, by their position in the server's array. */
    val conversionErrors: Map<Int, Exception>?,
    val style: PeltedorStyle?,
    val nudgeSettings: PeltedorNudgeSettings?,
    val rawData: JsonObject,
) {
    companion object {
        @JvmField val SERIALIZER: KSerializer<Any?> = PeltedorDataSerializer(2)
        @JvmField val DESCRIPTOR: SerialDescriptor = stringDescriptor("PeltedorData")
    }
}

/**
 * Where ads go in the story bar: every [frequency]th group from [start], [max] at most; [layers] is the ad story's
 * page, layer items whose "@{ad_...}" placeholders take an ad's values (app.ads.AdStoryBuilder).
 */
@Serializable
internal data class AdData(
    val frequency: Int? = null,
    val start: Int? = null,
    val max: Int? = null,
    @kotlinx.serialization.SerialName("ad_unit") val adUnit: String? = null,
    val layers: kotlinx.serialization.json.JsonArray? = null,
)

/** Where a group's title sits on its cover card. */
internal enum class CoverPosition(val value: String) {
    Inside("inside"), Bottom("bottom");

    companion object {
        @JvmField val SERIALIZER: KSerializer<CoverPosition?> =
            NamedEnumSerializer("CardTextPosition", values(), { it.value }, Inside)
    }
}

internal typealias CardTextPosition = CoverPosition

/** The kind of answer a story's show-condition checks. */
internal enum class ConditionType(val value: String) {
    Poll("poll"), Quiz("quiz"), ImageQuiz("image_quiz"), Rating("rating"), Emoji("emoji");

    companion object {
        @JvmField val SERIALIZER: KSerializer<ConditionType?> =
            NamedEnumSerializer("ConditionType", values(), { it.value }, null)
    }
}

/** One show-condition of a story: the answer [payload] given to a layer of [type]. */
internal class PeltedorCondition {
    var type: ConditionType? = null
    var payload: Int = -1

    fun copy(): PeltedorCondition = PeltedorCondition().also { it.type = type; it.payload = payload }

    override fun equals(other: Any?): Boolean =
        other is PeltedorCondition && other.type == type && other.payload == payload

    override fun hashCode(): Int = 31 * (type?.hashCode() ?: 0) + payload

    override fun toString(): String = "PeltedorCondition(type=$type, payload=$payload)"

    companion object {
        @JvmField val SERIALIZER: KSerializer<Any?> = PeltedorDataSerializer(7)
        @JvmField val DESCRIPTOR: SerialDescriptor = stringDescriptor("PeltedorCondition")
    }
}

/** The conditions of a story as the story reads them. */
internal typealias ConditionItem = PeltedorCondition

/** How a group's title text animates in the story bar. */
internal enum class TextAnimation(val value: String) {
    None("none"), Marquee("marquee"), Fade("fade");

    companion object {
        @JvmField val SERIALIZER: KSerializer<TextAnimation?> =
            NamedEnumSerializer("TextAnimation", values(), { it.value }, None)
    }
}

/** A layer's entry animation: its kind, how long it runs and after what delay (ms). */
@Serializable
internal data class PeltedorAnimationScheme(
    val type: String? = null,
    val duration: Long = 0L,
    val delay: Long = 0L,
    val mode: AnimationMode? = null,
    val sort: AnimationSort? = null,
)

/** Where a product tag's tooltip opens. */
@Serializable(with = TooltipPlacementSerializer::class)
enum class TooltipPlacement(val value: String) {
    UpLeft("up_left"), UpMiddle("up_middle"), UpRight("up_right"),
    DownLeft("down_left"), DownMiddle("down_middle"), DownRight("down_right");
}

internal object TooltipPlacementSerializer : KSerializer<TooltipPlacement> {
    override val descriptor: SerialDescriptor = stringDescriptor("TooltipPlacement")
    override fun deserialize(decoder: Decoder): TooltipPlacement {
        val text = decoder.decodeString()
        return TooltipPlacement.values().firstOrNull { it.value == text } ?: TooltipPlacement.UpMiddle
    }
    override fun serialize(encoder: Encoder, value: TooltipPlacement) = encoder.encodeString(value.value)
}

/** A product of a story as the product layers key it. */
internal typealias ProductItem = ProductInformation

/** The products of a layer: each product key with the items the shop answered for it. */
internal typealias ProductLayer = STRProductData

/** A layer's product group with its sheet, snackbar and wishlist texts. */
internal typealias ProductGroup = PeltedorProductLayerItem

/** A group's style as the story data decodes it. */
internal typealias StoryGroupStyle = StoryGroupStyle2

/** An interactive item of a story page as the public Story hands it out: the layer's id and kind. */
class PeltedorComponentItem(val id: String, val type: String)

