package com.fentavio.peltedor.data

import com.fentavio.peltedor.StoryComponent
import com.fentavio.peltedor.StoryComponentType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// The layer kinds PeltedorDataSerializer decodes by their "type" ("text", "emoji", "quiz", "comment",
// "ad", "swipe", "button"); the fields are the keys their serializers read.

/** A text layer: its text, colours and font flags. */
@Serializable
internal data class PeltedorTextLayer(
    val text: String = "",
    @SerialName("text_color") val textColor: Color = Color(android.graphics.Color.WHITE),
    @SerialName("bg_color") val backgroundColor: Color = Color(android.graphics.Color.TRANSPARENT),
    /** Text size and line height: percent of the story's height (TextLayerView). */
    @SerialName("text_size") val textSize: Float? = null,
    @SerialName("is_bold") val isBold: Boolean = false,
    @SerialName("is_italic") val isItalic: Boolean = false,
    @SerialName("line_height") val lineHeight: Float? = null,
    /** Left/centre/right and top/centre/bottom: 0, 1, 2. */
    @SerialName("alignment") val alignmentIndex: Int = 0,
    @SerialName("gravity") val gravityIndex: Int = 0,
    val decoration: com.fentavio.peltedor.config.styling.TextDecoration? = null,
    @SerialName("max_lines") val maxLines: Float? = null,
    @SerialName("bg_style") val backgroundStyle: com.fentavio.peltedor.config.styling.BackgroundStyle? = null,
    @kotlinx.serialization.Transient val font: com.fentavio.peltedor.util.font.FontInfo? = null,
) : PeltedorLayer() {
    override fun toStoryComponent(peltedorLayerItem: PeltedorLayerItem): StoryComponent =
        StoryComponent(peltedorLayerItem.layerId, StoryComponentType.Text, peltedorLayerItem.customPayload)
}

/** An emoji reaction bar: the emoji codes a viewer can send. */
@Serializable
internal data class PeltedorEmojiLayer(
    @SerialName("emoji_codes") val emojiCodes: List<String> = emptyList(),
) : PeltedorLayer() {
    override fun toStoryComponent(peltedorLayerItem: PeltedorLayerItem): StoryComponent =
        StoryComponent(peltedorLayerItem.layerId, StoryComponentType.Emoji, peltedorLayerItem.customPayload)
}

/** A text quiz: its question, options and the right option's index (none for a vote). */
@Serializable
internal data class PeltedorQuizLayer(
    val title: String = "",
    val options: List<String> = emptyList(),
    val answer: Int? = null,
) : PeltedorLayer() {
    override fun toStoryComponent(peltedorLayerItem: PeltedorLayerItem): StoryComponent =
        StoryComponent(peltedorLayerItem.layerId, StoryComponentType.Quiz, peltedorLayerItem.customPayload)
}

/** A comment box: the prompt shown above the field. */
@Serializable
internal data class PeltedorCommentLayer(
    val text: String = "",
    @SerialName("placeholder") val placeholder: String? = null,
) : PeltedorLayer() {
    override fun toStoryComponent(peltedorLayerItem: PeltedorLayerItem): StoryComponent =
        StoryComponent(peltedorLayerItem.layerId, StoryComponentType.Comment, peltedorLayerItem.customPayload)
}

/** An ad slot inside a story page. */
@Serializable
internal data class PeltedorAdLayer(
    @SerialName("ad_unit") val adUnit: String? = null,
) : PeltedorLayer() {
    /** The ad shown in the slot, once the app's ad network filled one (app.ads.AdStoryBuilder). */
    @kotlinx.serialization.Transient
    var adView: com.fentavio.peltedor.ad.PeltedorAdView? = null
}

/** A swipe-up link: its button text, colours and link. */
internal data class PeltedorSwipeActionLayer(
    val buttonText: String,
    val textColor: Color = Color(android.graphics.Color.BLACK),
    val iconColor: Color = Color(android.graphics.Color.WHITE),
    val borderColor: Color? = null,
    val outlink: String? = null,
    val isBold: Boolean = false,
    val isItalic: Boolean = false,
) : PeltedorLayer() {
    /** The serializer's constructor: [seen] has bit n set for each element n read, the rest default. */
    constructor(
        seen: Int, buttonText: String?, textColor: Color?, iconColor: Color?, borderColor: Color?,
        outlink: String?, isBold: Boolean, isItalic: Boolean,
    ) : this(
        buttonText ?: throw kotlinx.serialization.MissingFieldException("button_text", "PeltedorSwipeActionLayer"),
        if (seen and 0x2 != 0 && textColor != null) textColor else Color(android.graphics.Color.BLACK),
        if (seen and 0x4 != 0 && iconColor != null) iconColor else Color(android.graphics.Color.WHITE),
        if (seen and 0x8 != 0) borderColor else null,
        if (seen and 0x10 != 0) outlink else null,
        seen and 0x20 != 0 && isBold,
        seen and 0x40 != 0 && isItalic,
    )

    override fun toStoryComponent(peltedorLayerItem: PeltedorLayerItem): StoryComponent =
        StoryComponent(peltedorLayerItem.layerId, StoryComponentType.SwipeAction, peltedorLayerItem.customPayload)
}

/** A button with a link: text, alignment, colours, border and font flags. */
internal data class PeltedorButtonActionLayer(
    val text: String,
    val textAlignment: Int = 1,
    val textColor: Color = Color(-1),
    val textSize: Int = 0,
    val bgColor: Color = app.peltedor.colors.ColorPalette.COLOR_189FFF.toColor(),
    val borderColor: Color = Color(0),
    val borderThickness: Int = 0,
    val borderRadius: Int = 0,
    val outlink: String? = null,
    val isBold: Boolean = false,
    val isItalic: Boolean = false,
) : PeltedorLayer() {
    /** The serializer's constructor: [bitMask] has bit n set for each element n read, the rest default. */
    constructor(
        bitMask: Int, text: String?, textAlignment: Int, textColor: Color?, textSize: Int, bgColor: Color?,
        borderColor: Color?, borderThickness: Int, borderRadius: Int, outlink: String?, isBold: Boolean, isItalic: Boolean,
    ) : this(
        text ?: throw kotlinx.serialization.MissingFieldException("text", "PeltedorButtonActionLayer"),
        if (bitMask and 2 != 0) textAlignment else 1,
        if (bitMask and 4 != 0 && textColor != null) textColor else Color(-1),
        if (bitMask and 8 != 0) textSize else 0,
        if (bitMask and 16 != 0 && bgColor != null) bgColor else app.peltedor.colors.ColorPalette.COLOR_189FFF.toColor(),
        if (bitMask and 32 != 0 && borderColor != null) borderColor else Color(0),
        if (bitMask and 64 != 0) borderThickness else 0,
        if (bitMask and 128 != 0) borderRadius else 0,
        if (bitMask and 256 != 0) outlink else null,
        bitMask and 512 != 0 && isBold,
        bitMask and 1024 != 0 && isItalic,
    )

    override fun toStoryComponent(peltedorLayerItem: PeltedorLayerItem): StoryComponent =
        StoryComponent(peltedorLayerItem.layerId, StoryComponentType.ButtonAction, peltedorLayerItem.customPayload)
}
