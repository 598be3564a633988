/*
 * Converts PeltedorImageLayer values to and from any kotlinx.serialization format, written in the
 * shape the serialization plugin produces. The init block builds a descriptor of eleven optional
 * elements. Their index order is shared by childSerializers, the decode loop's cases and the
 * encode steps, so all four must stay aligned. deserialize takes elements in whatever order the
 * format returns them, holds each in a local, and records which ones appeared in a bitmask that it
 * passes to the constructor. serialize writes the elements in index order and skips any element
 * equal to the value it tests against, unless the format asks for defaults.
 */
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.peltedor.serializer

import com.fentavio.peltedor.data.Color
import com.fentavio.peltedor.data.ColorSerializer
import com.fentavio.peltedor.data.PeltedorImageLayer
import com.fentavio.peltedor.data.Position
import com.fentavio.peltedor.data.ScaleType
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Stateless singleton; its only state is the descriptor, built once when the object is
 * initialised.
 */
internal object PeltedorImageLayerSerializer : GeneratedSerializer<PeltedorImageLayer> {
    /**
     * Assigned exactly once in init, so every call to deserialize and serialize sees the same
     * eleven-element layout.
     */
    override val descriptor: SerialDescriptor

    init {
        // The element count passed here, 11, must equal the number of addElement calls below.
        val serialDesc =
            PluginGeneratedSerialDescriptor("com.fentavio.peltedor.data.PeltedorImageLayer", this, 11)
        // Passing true marks each element optional, so input may omit any key. An element's index
        // is its position in this sequence: sizing is 0 and imageSource is 10.
        serialDesc.addElement("sizing", true)
        serialDesc.addElement("position", true)
        serialDesc.addElement("content_mode", true)
        serialDesc.addElement("image_url", true)
        // Key bg_color is read into and written from the backgroundColor property.
        serialDesc.addElement("bg_color", true)
        serialDesc.addElement("gradient_colors", true)
        serialDesc.addElement("border_radius", true)
        // Key outlink is written from the actionUrl property.
        serialDesc.addElement("outlink", true)
        serialDesc.addElement("is_bg", true)
        serialDesc.addElement("alt_text", true)
        // The key is spelled as written here and carries the fillType property.
        serialDesc.addElement("imageSource", true)
        descriptor = serialDesc
    }

    /**
     * Entries are listed in descriptor index order. content_mode, border_radius, is_bg and
     * imageSource are the only non-nullable ones, which matches the primitive or non-null decode
     * calls used for indices 2, 6, 8 and 10.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        ScaleType.serializer().nullable,
        Position.serializer().nullable,
        Int.serializer(),
        String.serializer().nullable,
        ColorSerializer.nullable,
        ListSerializer(ColorSerializer).nullable,
        Float.serializer(),
        String.serializer().nullable,
        Boolean.serializer(),
        String.serializer().nullable,
        EnumSerializer(
            "com.fentavio.peltedor.data.ImageSourceType",
            ImageSourceType.values()
        ),
    )

    override fun deserialize(decoder: Decoder): PeltedorImageLayer {
        // Cached locally and reused for every element call in this pass.
        val localDescriptor = descriptor
        val localInput =
            decoder.beginStructure(localDescriptor)
        // Bit n is set when element n is read. For example, input holding only image_url and is_bg
        // ends with 0x8 or 0x100 = 0x108.
        var localBitMask = 0
        var localSizing: ScaleType? = null
        var localPosition: Position? = null
        // These starting values remain when an element is absent: 0 for contentMode, 0f for
        // borderRadius, false for isBackground and null for the rest.
        var localContentMode: Int = 0
        var localImageUrl: String? = null
        var localBgColor: Color? = null
        var localGradientColors: List<Color>? = null
        var localBorderRadius = 0f
        var localOutlink: String? = null
        var localIsBackground = false
        var localAltText: String? = null
        // Nullable even though element 10 is decoded as non-null, so it stays null when
        // imageSource is missing and bit 0x400 stays clear.
        var localImageSourceType: ImageSourceType? = null

        var decoding = true
        loop@ while (decoding) {
            // Indices arrive in input order, not descriptor order. Any value other than
            // DECODE_DONE or 0 to 10, including a format's unknown-name code, reaches the else
            // branch and throws UnknownFieldException.
            when (val elementIndex: Int = localInput.decodeElementIndex(localDescriptor)) {
                // Clearing the flag ends the loop after this pass, and endStructure follows.
                CompositeDecoder.DECODE_DONE -> decoding = false

                0 -> {
                    // The current local is passed as the previous value. If a key repeats, it is
                    // decoded again and its bit is ORed a second time, which leaves the mask
                    // unchanged.
                    localSizing = localInput.decodeNullableSerializableElement(
                        localDescriptor,
                        0,
                        ScaleType.serializer(),
                        localSizing
                    )
                    localBitMask = localBitMask or 0x00000001
                }

                1 -> {
                    localPosition = localInput.decodeNullableSerializableElement(
                        localDescriptor,
                        1,
                        Position.serializer(),
                        localPosition
                    )
                    localBitMask = localBitMask or 0x00000002
                }

                2 -> {
                    // Decoded as a primitive, so a null in input fails here instead of being
                    // stored.
                    localContentMode = localInput.decodeIntElement(localDescriptor, 2)
                    localBitMask = localBitMask or 0x00000004
                }

                3 -> {
                    localImageUrl = localInput.decodeNullableSerializableElement(
                        localDescriptor, 3, String.serializer(), localImageUrl
                    )
                    localBitMask = localBitMask or 0x00000008
                }

                4 -> {
                    localBgColor = localInput.decodeNullableSerializableElement(
                        localDescriptor,
                        4,
                        ColorSerializer,
                        localBgColor
                    )
                    localBitMask = localBitMask or 0x00000010
                }

                5 -> {
                    localGradientColors = localInput.decodeNullableSerializableElement(
                        localDescriptor,
                        5,
                        ListSerializer(ColorSerializer),
                        localGradientColors
                    )
                    localBitMask = localBitMask or 0x00000020
                }

                6 -> {
                    // Read as a primitive Float with no null path, the same as elements 2 and 8.
                    localBorderRadius = localInput.decodeFloatElement(localDescriptor, 6)
                    localBitMask = localBitMask or 0x00000040
                }

                7 -> {
                    localOutlink = localInput.decodeNullableSerializableElement(
                        localDescriptor, 7, String.serializer(), localOutlink
                    )
                    localBitMask = localBitMask or 0x00000080
                }

                8 -> {
                    localIsBackground = localInput.decodeBooleanElement(localDescriptor, 8)
                    localBitMask = localBitMask or 0x00000100
                }

                9 -> {
                    localAltText = localInput.decodeNullableSerializableElement(
                        localDescriptor, 9, String.serializer(), localAltText
                    )
                    localBitMask = localBitMask or 0x00000200
                }

                10 -> {
                    // Builds a new EnumSerializer with the same serial name and constants as the
                    // one in childSerializers, so decode and the declared child serializer agree.
                    localImageSourceType = localInput.decodeSerializableElement(
                        localDescriptor,
                        10,
                        EnumSerializer(
                            "com.fentavio.peltedor.data.ImageSourceType",
                            ImageSourceType.values()
                        ),
                        localImageSourceType
                    )
                    localBitMask = localBitMask or 0x00000400
                }

                else -> throw UnknownFieldException(elementIndex)
            }
        }
        // Called only after DECODE_DONE, once every present element has been consumed.
        localInput.endStructure(localDescriptor)
        // The mask comes first, then the eleven values in descriptor index order.
        return PeltedorImageLayer(
            localBitMask,
            localSizing,
            localPosition,
            localContentMode,
            localImageUrl,
            localBgColor,
            localGradientColors,
            localBorderRadius,
            localOutlink,
            localIsBackground,
            localAltText,
            localImageSourceType,
        )
    }

    override fun serialize(encoder: Encoder, value: PeltedorImageLayer) {
        val localDescriptor = descriptor
        val localOutput = encoder.beginStructure(localDescriptor)
        // Every element follows this pattern: it is written when the format requests defaults or
        // when the value differs from the one tested. A null sizing is therefore omitted unless
        // defaults are requested.
        if (localOutput.shouldEncodeElementDefault(localDescriptor, 0) || value.sizing != null) {
            localOutput.encodeNullableSerializableElement(
                localDescriptor,
                0,
                ScaleType.serializer(),
                value.sizing
            )
        }
        if (localOutput.shouldEncodeElementDefault(localDescriptor, 1) || value.position != null) {
            localOutput.encodeNullableSerializableElement(
                localDescriptor,
                1,
                Position.serializer(),
                value.position
            )
        }
        // The value tested here is 1. A contentMode of 1 is omitted by a format that skips
        // defaults, while 0 is written.
        if (localOutput.shouldEncodeElementDefault(localDescriptor, 2) || value.contentMode != 1) {
            localOutput.encodeIntElement(localDescriptor, 2, value.contentMode)
        }
        if (localOutput.shouldEncodeElementDefault(localDescriptor, 3) || value.imageUrl != null) {
            localOutput.encodeNullableSerializableElement(
                localDescriptor,
                3,
                String.serializer(),
                value.imageUrl
            )
        }
        if (localOutput.shouldEncodeElementDefault(localDescriptor, 4) || value.backgroundColor != null) {
            localOutput.encodeNullableSerializableElement(
                localDescriptor,
                4,
                ColorSerializer,
                value.backgroundColor
            )
        }
        if (localOutput.shouldEncodeElementDefault(localDescriptor, 5) || value.gradientColors != null) {
            localOutput.encodeNullableSerializableElement(
                localDescriptor,
                5,
                ListSerializer(ColorSerializer),
                value.gradientColors
            )
        }
        // Compares through Float.equals, so -0f counts as unequal to 0f and is written, while 0f
        // is omitted.
        if (localOutput.shouldEncodeElementDefault(localDescriptor, 6) || !value.borderRadius.equals(0f)) {
            localOutput.encodeFloatElement(localDescriptor, 6, value.borderRadius)
        }
        if (localOutput.shouldEncodeElementDefault(localDescriptor, 7) || value.actionUrl != null) {
            localOutput.encodeNullableSerializableElement(
                localDescriptor,
                7,
                String.serializer(),
                value.actionUrl
            )
        }
        // Only true is written by a format that skips defaults. false is left out.
        if (localOutput.shouldEncodeElementDefault(localDescriptor, 8) || value.isBackground != false) {
            localOutput.encodeBooleanElement(localDescriptor, 8, value.isBackground)
        }
        if (localOutput.shouldEncodeElementDefault(localDescriptor, 9) || value.altText != null) {
            localOutput.encodeNullableSerializableElement(
                localDescriptor,
                9,
                String.serializer(),
                value.altText
            )
        }
        // The skip value for imageSource depends on other fields. It is Color when value.backgroundColor
        // (element 4) is non-null, otherwise Gradient when value.gradientColors (element 5) is non-null,
        // otherwise ImageUrl. For example, a layer with a bg_color and k = Color omits
        // imageSource, while the same layer with k = ImageUrl writes it. Changing how elements 4
        // or 5 are set changes whether this element is emitted.
        if (localOutput.shouldEncodeElementDefault(
                localDescriptor,
                10
            ) || value.fillType != if (value.backgroundColor != null) ImageSourceType.Color else if (value.gradientColors != null) ImageSourceType.Gradient else ImageSourceType.ImageUrl
        ) {
            // Writes fillType with the same enum serializer that element 10 uses when decoding.
            localOutput.encodeSerializableElement(
                localDescriptor,
                10,
                EnumSerializer(
                    "com.fentavio.peltedor.data.ImageSourceType",
                    ImageSourceType.values()
                ),
                value.fillType
            )
        }
        // Closes the structure after all elements have been processed in index order.
        localOutput.endStructure(localDescriptor)
    }

    /**
     * PeltedorImageLayer has no type parameters, so no serializers are supplied for them.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> =
        EMPTY_SERIALIZER_ARRAY
}
