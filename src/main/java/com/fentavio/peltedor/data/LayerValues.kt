package com.fentavio.peltedor.data

import app.peltedor.serializer.AlignmentSerializer
import app.peltedor.serializer.AlignmentSerializer2
import app.peltedor.serializer.CtaTypeSerializer
import app.peltedor.serializer.PinOrStarSerializer
import app.peltedor.serializer.ScaleTypeSerializer
import app.peltedor.serializer.SelectActionSerializer
import app.peltedor.serializer.SortOrderSerializer
import app.peltedor.serializer.TextUnitSerializer
import app.peltedor.serializer.VerticalAlignmentSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

// The story layers' small value types.

private fun stringDescriptor(name: String): SerialDescriptor =
    PrimitiveSerialDescriptor("com.fentavio.peltedor.data.$name", PrimitiveKind.STRING)

/** Where a layer sits on the story: one of nine anchors, written as its serial name. */
@Serializable(with = AlignmentSerializer::class)
enum class Position(val serialName: String) {
    TopLeft("top_left"), TopCenter("top_center"), TopRight("top_right"),
    Left("left"), Center("center"), Right("right"),
    BottomLeft("bottom_left"), BottomCenter("bottom_center"), BottomRight("bottom_right");

    companion object {
        val descriptor: SerialDescriptor = stringDescriptor("Position")
        @JvmField val SERIALIZER: KSerializer<Position?> = AlignmentSerializer()
    }
}

/** Horizontal alignment of a layer's content. */
@Serializable(with = AlignmentSerializer2::class)
enum class HorizontalAlignment(@JvmField val serialName: String) {
    Start("start"), Center("center"), End("end");

    companion object {
        @JvmField val descriptor: SerialDescriptor = stringDescriptor("HorizontalAlignment")
    }
}

/** Vertical alignment of a layer's content. */
@Serializable(with = VerticalAlignmentSerializer::class)
enum class VerticalAlignment(@JvmField val serialName: String) {
    Top("top"), Center("center"), Bottom("bottom");

    companion object {
        @JvmField val descriptor: SerialDescriptor = stringDescriptor("VerticalAlignment")
    }
}

/** How media fills its layer. */
@Serializable(with = ScaleTypeSerializer::class)
enum class ScaleType(@JvmField val serialName: String) {
    Fit("fit"), Fill("fill");

    companion object {
        @JvmField val descriptor: SerialDescriptor = stringDescriptor("ScaleType")
    }
}

/** The icon a rating or badge layer draws. */
@Serializable(with = PinOrStarSerializer::class)
internal enum class PinIcon(@JvmField val serialName: String) {
    Pin("pin"), Star("star");

    companion object {
        @JvmField val descriptor: SerialDescriptor = stringDescriptor("PinIcon")
        @JvmField val SERIALIZER: KSerializer<PinIcon?> = PinOrStarSerializer()
    }
}

/** The action a product-selection layer runs. */
@Serializable(with = SelectActionSerializer::class)
internal enum class SelectAction(@JvmField val serialName: String) {
    SELECT("select");

    companion object {
        @JvmField val descriptor: SerialDescriptor = stringDescriptor("SelectAction")
    }
}

/** Whether a button opens a link ("cta") or the product sheet. */
@Serializable(with = CtaTypeSerializer::class)
enum class CtaType(val value: String) {
    CTA("cta"), Sheet("sheet");

    companion object {
        val descriptor: SerialDescriptor = stringDescriptor("CtaType")
        @JvmField val SERIALIZER: KSerializer<CtaType> = CtaTypeSerializer()
    }
}

/** Order of a product list. */
@Serializable(with = SortOrderSerializer::class)
internal enum class SortOrder(val value: String) {
    Ascending("asc"), Descending("desc");

    companion object {
        val descriptor: SerialDescriptor = stringDescriptor("SortOrder")
    }
}

/** The piece of text a text animation moves at a time. */
@Serializable(with = TextUnitSerializer::class)
internal enum class TextUnit(val value: String) {
    Word("word"), Line("line"), Letter("letter"), Box("box");

    companion object {
        val descriptor: SerialDescriptor = stringDescriptor("TextUnit")
    }
}

/** How media fills its layer, under the name the image and video layers use. */
typealias Sizing = ScaleType
