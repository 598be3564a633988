package com.fentavio.peltedor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// The stories SDK's public value types.

/** Reads an enum from its lower-case JSON name (or its constant name); an unknown one gives [fallback]. */
abstract class LowerCaseEnumSerializer<E : Enum<E>>(
    name: String,
    private val values: Array<E>,
    private val fallback: E,
    private val nameOf: (E) -> String,
) : KSerializer<E> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("com.fentavio.peltedor.$name", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: E) = encoder.encodeString(nameOf(value))

    override fun deserialize(decoder: Decoder): E {
        val text = decoder.decodeString()
        return values.firstOrNull { nameOf(it) == text || it.name.equals(text, ignoreCase = true) } ?: fallback
    }
}

/** Whether the story bar lists its groups across or down. */
enum class StoryGroupListOrientation(val value: String) {
    Horizontal("horizontal"), Vertical("vertical");

    object StoryGroupListOrientationDeserializer : LowerCaseEnumSerializer<StoryGroupListOrientation>(
        "StoryGroupListOrientation", values(), Horizontal, { it.value }
    ) {
        fun serializer(): KSerializer<StoryGroupListOrientation> = this
    }
}

/** How an opened story plays on: through the whole bar, one group, or one story. */
enum class PlayMode(val value: String) {
    Default("default"), StoryGroup("sg"), Story("s"), Group("group");

    companion object {
        /** The link's "play" value; anything unknown plays as [Default]. */
        @JvmStatic
        fun getFromValue(value: String?): PlayMode = values().firstOrNull { it.value == value } ?: Default
    }
}

/** The kind of a story's media. */
enum class StoryType(val value: String) {
    Image("image"), Video("video"), Live("live"), LongVideo("long_video"), Ad("ad");

    object StoryTypeDeserializer : LowerCaseEnumSerializer<StoryType>("StoryType", values(), Image, { it.value }) {
        fun serializer(): KSerializer<StoryType> = this
    }
}

/** The kind of a story group. */
enum class StoryGroupType(val value: String) {
    Default("default"), Live("live"), Ad("ad"), Redirect("redirect"), AUTOMATED_SHOPPABLE("automated_shoppable");

    object StoryGroupTypeDeserializer : LowerCaseEnumSerializer<StoryGroupType>("StoryGroupType", values(), Default, { it.value }) {
        fun serializer(): KSerializer<StoryGroupType> = this
    }
}

/** The size of a group's icon on the bar. */
enum class StoryGroupSize { Small, Medium, Large, Custom }

/** Whether a group's icon animates. */
enum class StoryGroupAnimation { BorderRotation, Disabled }

/** Whether a story can be shared, and how. */
enum class ShareType(val value: String) {
    Link("link"), Disabled("disabled");

    object ShareTypeDeserializer : LowerCaseEnumSerializer<ShareType>("ShareType", values(), Disabled, { it.value }) {
        fun serializer(): KSerializer<ShareType> = this
    }
}

/** The kind of an interactive layer of a story. */
enum class StoryComponentType {
    Quiz, Poll, Emoji, Rating, PromoCode, SwipeAction, ButtonAction, Text, Image, Countdown,
    ProductTag, ProductCard, ProductCatalog, Comment, Video, LongVideo, ImageQuiz,
}

/** A story's layer as the app's listener sees it: its id, its kind and the custom payload set for it. */
open class StoryComponent(val id: String, val type: StoryComponentType, val payload: String? = null) {
    override fun toString(): String = "StoryComponent(id=$id, type=$type)"
}
