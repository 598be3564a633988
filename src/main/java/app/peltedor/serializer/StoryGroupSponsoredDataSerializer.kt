/*
 * Converts StoryGroupSponsoredData to and from kotlinx.serialization formats as a structure of two
 * optional, nullable string elements. The descriptor fixes their names and indices. deserialize
 * reads elements by index until the decoder reports it is done, then builds the object. serialize
 * writes each element only when it is non-null or the format asks for defaults. The file-level
 * suppressions allow use of the library's internal serializer types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.peltedor.serializer

import com.fentavio.peltedor.data.StoryGroupSponsoredData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * StoryGroupSponsoredData class serialization definition
 */
object StoryGroupSponsoredDataSerializer : GeneratedSerializer<StoryGroupSponsoredData> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.fentavio.peltedor.data.StoryGroupSponsoredData",
        this,
        2
    ).apply {
        // Marking both elements optional lets input omit them, and an omitted element stays null
        // in the result.
        addElement("tag", true)
        addElement("description", true)
    }

    /**
     * The array order must match the descriptor indices: tag is 0 and description is 1.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer.nullable,
            StringSerializer.nullable
        )
    }

    override fun deserialize(decoder: Decoder): StoryGroupSponsoredData {
        val serialDesc = descriptor
        val output = decoder.beginStructure(serialDesc)

        var tag: String? = null
        var description: String? = null
        // Bit mask of the elements that were present in the input
        var seen = 0

        loop@ while (true) {
            // Elements can arrive in any order, and each index selects its descriptor slot.
            when (val i = output.decodeElementIndex(serialDesc)) {
                CompositeDecoder.DECODE_DONE -> break@loop

                0 -> {
                    // The previous value is passed so the decoder may merge with it, and an
                    // explicit null in the input yields null.
                    tag = output.decodeNullableSerializableElement(
                        serialDesc,
                        0,
                        StringSerializer,
                        tag
                    )
                    seen = seen or 1
                }

                1 -> {
                    description = output.decodeNullableSerializableElement(
                        serialDesc,
                        1,
                        StringSerializer,
                        description
                    )
                    seen = seen or 2
                }

                else ->
                    throw UnknownFieldException(i)
            }
        }

        // The structure is closed only after the loop, so the decoder finishes consuming the whole
        // object.
        output.endStructure(serialDesc)

        return StoryGroupSponsoredData(
            tag,
            description
        )
    }

    override fun serialize(encoder: Encoder, value: StoryGroupSponsoredData) {
        val serialDesc = descriptor
        val output = encoder.beginStructure(serialDesc)

        // If tag is null and the format does not encode defaults, nothing is written for index 0.
        if (output.shouldEncodeElementDefault(serialDesc, 0) || value.tag != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                0,
                StringSerializer,
                value.tag
            )
        }

        if (output.shouldEncodeElementDefault(serialDesc, 1) || value.description != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                1,
                StringSerializer,
                value.description
            )
        }

        output.endStructure(serialDesc)
    }

    /**
     * The type has no type parameters, so there are no serializers to supply.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
