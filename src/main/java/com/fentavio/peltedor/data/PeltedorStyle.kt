/*
 * Carries the look that the story data's "style" object sets for the story bar, its group circles
 * and titles, pin, badge, progress bar and story screen, as one immutable value. Every field but
 * sgTextFont is nullable and defaults to null, so a key the server leaves out keeps the app's own
 * setting. sgTextFont falls back to a default FontStyle instead. Decoding happens outside this
 * class, through the serializer its companion exposes.
 */
package com.fentavio.peltedor.data

import com.fentavio.peltedor.StoryGroupAnimation
import com.fentavio.peltedor.StoryGroupListOrientation
import com.fentavio.peltedor.util.font.FontStyle
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

// The look the story data's "style" object sets.

/** Server-side style of the story bar and its group icons; null fields keep the app's own. */
internal class PeltedorStyle(
    val dWidth: Float? = null,
    val dHeight: Float? = null,
    val pWidth: Float? = null,
    val pHeight: Float? = null,
    val bSize: Int? = null,
    val bOrientation: StoryGroupListOrientation? = null,
    val bItemHorizontalSpace: Float? = null,
    val bItemVerticalSpace: Float? = null,
    val bBackground: Int? = null,
    val bMarginTop: Float? = null,
    val bMarginBottom: Float? = null,
    val bMarginStart: Float? = null,
    val bMarginEnd: Float? = null,
    val energized: EnergizedStyle? = null,
    val sgCircleWidth: Float? = null,
    val sgCircleHeight: Float? = null,
    val sgCircleBackground: Int? = null,
    val sgBorderRadius: Float? = null,
    val sgBorderThickness: Float? = null,
    val sgBorderSpace: Float? = null,
    val sgTextSpace: Float? = null,
    val sgTextVisible: Boolean? = null,
    val sgTextFont: FontStyle = FontStyle(),
    val sgTextSize: Float? = null,
    val sgTextLineCount: Int? = null,
    val sgTextAnimation: TextAnimation? = null,
    val sgBorderUnseenColors: List<Int>? = null,
    val sgBorderSeenColors: List<Int>? = null,
    val sgTextUnseenColor: Int? = null,
    val sgTextSeenColor: Int? = null,
    val pinVisible: Boolean? = null,
    val pinIcon: PinIcon? = null,
    val pinBackground: Int? = null,
    val pinIconColor: Int? = null,
    val pinSize: Float? = null,
    val pinRadius: Float? = null,
    val pinPosition: Position? = null,
    val badgeTitleSize: Float? = null,
    val badgePosition: Position? = null,
    val animation: StoryGroupAnimation? = null,
    val progressBackground: Int? = null,
    val progressFill: Int? = null,
    val storyTitleVisible: Boolean? = null,
    val storyCoverVisible: Boolean? = null,
    val storyCloseVisible: Boolean? = null,
    val sHSVisible: Boolean? = null,
    /** The group badge's font (the cover style's StyleValueProvider kind 1 reads it under a server style). */
    val badgeFont: android.graphics.Typeface? = null,
) {
    companion object {
        /**
         * Shares the PeltedorDataSerializer class with PeltedorData (argument 2) and
         * PeltedorCondition (argument 7). It is typed to Any?, so a caller casts what it decodes
         * to PeltedorStyle.
         */
        @JvmField val SERIALIZER: KSerializer<Any?> = app.peltedor.serializer.PeltedorDataSerializer(0)
        /**
         * A STRING-kind primitive descriptor named after this class, built like the other data
         * models' descriptors. It does not list the style's fields.
         */
        @JvmField val DESCRIPTOR: SerialDescriptor =
            PrimitiveSerialDescriptor("com.fentavio.peltedor.data.PeltedorStyle", PrimitiveKind.STRING)
    }
}
