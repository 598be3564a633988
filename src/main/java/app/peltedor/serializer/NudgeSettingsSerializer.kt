/*
 * Converts PeltedorNudgeSettings to and from three optional integer fields, frequency, max and
 * start, through kotlinx.serialization's structured encoder and decoder. The descriptor fixes the
 * field names and their indexes 0 to 2. Both deserialize and serialize use those indexes to route
 * each value, and childSerializers lists the matching nullable Int serializers in the same order.
 * Decoding reads fields in whatever order the format supplies, then builds the object. Encoding
 * writes a field only when it is non-null or when the format asks for defaults. The file-level
 * annotations allow use of the library's internal serializer classes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.peltedor.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import com.fentavio.peltedor.data.PeltedorNudgeSettings

internal object NudgeSettingsSerializer : GeneratedSerializer<PeltedorNudgeSettings> {
    override fun childSerializers(): Array<KSerializer<*>> {
        val intSerializer = Int.serializer()
        return arrayOf(
            intSerializer.nullable,
            intSerializer.nullable,
            intSerializer.nullable
        )
    }

    /**
     * Each element is added with the optional flag, so formats accept input that leaves any of the
     * three keys out.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.fentavio.peltedor.data.PeltedorNudgeSettings", this, 3).apply {
        addElement("frequency", true)
        addElement("max", true)
        addElement("start", true)
    }

    override fun deserialize(decoder: Decoder): PeltedorNudgeSettings = decoder.beginStructure(descriptor).run {
        var frequency: Int? = null
        var max: Int? = null
        var start: Int? = null
        // One bit per field read, handed to the constructor.
        var seenFields = 0

        while (true) {
            // The decoder returns the index of the next field present, or -1 once the structure is
            // exhausted; an index outside 0 to 2 throws UnknownFieldException.
            val index = decodeElementIndex(descriptor)
            when (index) {
                0 -> {
                    // If the same key appears twice, the later Int value replaces the earlier one.
                    frequency = decodeNullableSerializableElement(descriptor, 0, Int.serializer(), frequency)
                    seenFields = seenFields or 1
                }
                1 -> {
                    max = decodeNullableSerializableElement(descriptor, 1, Int.serializer(), max)
                    seenFields = seenFields or 2
                }
                2 -> {
                    start = decodeNullableSerializableElement(descriptor, 2, Int.serializer(), start)
                    seenFields = seenFields or 4
                }
                -1 -> break
                else -> throw UnknownFieldException(index)
            }
        }

        endStructure(descriptor)
        // Fields never read stay null, so input holding only frequency 5 yields (5, null, null).
        PeltedorNudgeSettings(frequency, max, start)
    }

    override fun serialize(encoder: Encoder, value: PeltedorNudgeSettings) {
        encoder.beginStructure(descriptor).apply {
            // A null field is omitted unless the format asks for defaults, so max = null normally
            // produces no max key.
            if (shouldEncodeElementDefault(descriptor, 0) || value.frequency != null) {
                encodeNullableSerializableElement(descriptor, 0, Int.serializer(), value.frequency)
            }

            if (shouldEncodeElementDefault(descriptor, 1) || value.max != null) {
                encodeNullableSerializableElement(descriptor, 1, Int.serializer(), value.max)
            }

            if (shouldEncodeElementDefault(descriptor, 2) || value.start != null) {
                encodeNullableSerializableElement(descriptor, 2, Int.serializer(), value.start)
            }

            endStructure(descriptor)
        }
    }

    /**
     * The type has no type parameters, so there are no argument serializers.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
