/*
 * Reads and writes EncryptedResponse as a structure with one required string element, "data",
 * using kotlinx.serialization's GeneratedSerializer interface. The descriptor declares that
 * element. deserialize walks the element indices the decoder reports, records in a bit mask which
 * ones were seen, and builds the object only after the decoder signals it is done. It fails if
 * "data" never appeared. serialize writes the single string element. The file-level suppressions
 * allow use of the library's internal types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package nativesdk.response

import com.dorvotro.android.nativesdk.message.response.EncryptedResponse
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object EncryptedResponseSerializer: GeneratedSerializer<EncryptedResponse> {
    /**
     * The serial name is the class's full name and the count of 1 sizes the descriptor. addElement
     * with false marks "data" as not optional.
     */
    override val descriptor = PluginGeneratedSerialDescriptor("com.dorvotro.android.nativesdk.message.response.EncryptedResponse", this, 1).apply {
        @Suppress("DEPRECATION_ERROR")
        addElement("data", false)
    }

    /**
     * The one string serializer lines up with element 0, "data".
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer())
    }

    override fun deserialize(decoder: Decoder): EncryptedResponse {
        val descriptor = descriptor
        val endStructure = decoder.beginStructure(descriptor)
        // This stays true until the decoder returns DECODE_DONE, which ends the loop.
        var done = true
        // This is a bit mask of elements seen, and bit 0 is set once "data" is read.
        var index = 0
        var data: String? = null

        val buffer = run {
            loop@ while (done) {
                // This yields the index of the next element present in the input, in input order,
                // or DECODE_DONE.
                val decodeElementIndex = endStructure.decodeElementIndex(descriptor)
                when {
                    decodeElementIndex != CompositeDecoder.DECODE_DONE -> {
                        when (decodeElementIndex) {
                            0 -> {
                                data = endStructure.decodeStringElement(descriptor, 0)
                                index = index or 1
                                continue@loop
                            }
                            else -> {
                                // Any index other than 0 stops decoding with
                                // UnknownFieldException.
                                throw UnknownFieldException(decodeElementIndex)
                            }
                        }
                    }
                    else -> done = false
                }
            }
            // The structure is closed only after every element has been consumed.
            endStructure.endStructure(descriptor)
            index
        }

        // For example, input {} leaves the mask at 0 and throws MissingFieldException naming
        // "data", while {"data":"x"} gives a mask of 1 and builds EncryptedResponse("x").
        return EncryptedResponse(data = if ((buffer and 1) == 0) throw MissingFieldException("data", descriptor.serialName) else data!!)
    }

    override fun serialize(encoder: Encoder, value: EncryptedResponse) {
        val descriptor = descriptor
        val startStructure = encoder.beginStructure(descriptor)
        // Only element 0 exists, so one string write fills the whole structure.
        startStructure.encodeStringElement(descriptor, 0, value.data)
        startStructure.endStructure(descriptor)
    }

    /**
     * EncryptedResponse has no type parameters, so no serializers are needed here.
     */
    override fun typeParametersSerializers(): Array<kotlinx.serialization.KSerializer<*>> = emptyArray()
}
