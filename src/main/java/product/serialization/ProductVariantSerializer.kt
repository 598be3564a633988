/*
 * Decodes and encodes STRProductVariant, the element type of the variants list in
 * ProductItemSerializer. deserialize reads six indexed elements in whatever order the decoder
 * yields them and records each one in a bit mask. It then builds the variant from the mask and the
 * values. serialize hands element writing to STRProductVariant.write$Self between beginStructure
 * and endStructure.
 */
@file:OptIn(InternalSerializationApi::class)
// The plugin's own serializer classes are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package product.serialization

import com.fentavio.peltedor.data.managers.product.STRProductVariant
import com.fentavio.peltedor.data.managers.product.VariantSourceType
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ProductVariantSerializer : GeneratedSerializer<STRProductVariant> {
    /**
     * Indices 0 to 5 follow the addElement order. order and isEnabled are optional, while name,
     * value, key and sourceType must be present.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.fentavio.peltedor.data.managers.product.STRProductVariant", this, 6).apply {
        addElement("name", false)
        addElement("value", false)
        addElement("key", false)
        addElement("order", true)
        addElement("isEnabled", true)
        addElement("sourceType", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // sourceType uses an EnumSerializer built over VariantSourceType.values(), which maps
        // between those constants and their serial form. isEnabled uses a non-null
        // BooleanSerializer even though the element is optional.
        return arrayOf(StringSerializer, StringSerializer, StringSerializer, IntSerializer.nullable, BooleanSerializer, EnumSerializer("com.fentavio.peltedor.data.managers.product.VariantSourceType", VariantSourceType.values()))
    }

    override fun deserialize(decoder: Decoder): STRProductVariant {
        var sourceType: Any? = null
        val descriptor = this.descriptor
        val beginStructure = decoder.beginStructure(descriptor)
        var order: Any? = null
        var name: String? = null
        var value: String? = null
        var key: String? = null
        // isEnabled defaults to false locally and stays false, with bit 16 clear, when the element
        // is absent.
        var isEnabled = false
        // One bit per element read, checked by the serialization constructor.
        var seenMask = 0
        var decoding = true
        // Reading name, key and sourceType gives seenMask = 1 or 4 or 32 = 37. Any index outside
        // 0..5 throws UnknownFieldException.
        while (decoding) {
            val decodeElementIndex = beginStructure.decodeElementIndex(descriptor)
            when (decodeElementIndex) {
                CompositeDecoder.DECODE_DONE -> decoding = false
                0 -> {
                    name = beginStructure.decodeStringElement(descriptor, 0)
                    seenMask = seenMask or 1
                }

                1 -> {
                    value = beginStructure.decodeStringElement(descriptor, 1)
                    seenMask = seenMask or 2
                }

                2 -> {
                    key = beginStructure.decodeStringElement(descriptor, 2)
                    seenMask = seenMask or 4
                }

                3 -> {
                    // order is the only nullable element, and the value held so far is passed in
                    // as the previous value.
                    order = beginStructure.decodeNullableSerializableElement(descriptor, 3, IntSerializer, order)
                    seenMask = seenMask or 8
                }

                4 -> {
                    isEnabled = beginStructure.decodeBooleanElement(descriptor, 4)
                    seenMask = seenMask or 16
                }

                5 -> {
                    // sourceType is read with the non-null form of decodeSerializableElement,
                    // matching its non-nullable child serializer. The enum serializer is built
                    // with the same name and constants as in childSerializers.
                    sourceType = beginStructure.decodeSerializableElement(descriptor, 5, EnumSerializer("com.fentavio.peltedor.data.managers.product.VariantSourceType", VariantSourceType.values()), sourceType)
                    seenMask = seenMask or 32
                }

                else -> throw UnknownFieldException(decodeElementIndex)
            }
        }
        beginStructure.endStructure(descriptor)
        // sourceType is cast to VariantSourceType? because it stays null when the element never
        // arrived. The mask tells the constructor which of the six elements were read.
        return STRProductVariant(seenMask, name, value, key, order as Int?, isEnabled, sourceType as VariantSourceType?, null)
    }

    /**
     * Writing each element, and any omission of the optional order or isEnabled, happens in
     * STRProductVariant.write$Self.
     */
    override fun serialize(encoder: Encoder, value: STRProductVariant) {
        val descriptor = this.descriptor
        val beginStructure = encoder.beginStructure(descriptor)
        STRProductVariant.`write$Self`(value, beginStructure, descriptor)
        beginStructure.endStructure(descriptor)
    }

    /**
     * STRProductVariant takes no type parameters, so the array is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
