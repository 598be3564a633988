/*
 * Serializes Message in any kotlinx format through the structured element API, in the shape the
 * serialization plugin generates, with the content serializer supplied at runtime. The suppression
 * lets this file use the library's internal GeneratedSerializer and
 * PluginGeneratedSerialDescriptor. The six element indices, 0 for uuid through 5 for callbackUrl,
 * tie the descriptor, childSerializers, deserialize and serialize together, so all four must
 * change in step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.nativesdk.serial

import app.wallet.keys.PublicKeySerializer
import com.dorvotro.android.nativesdk.message.Message
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import java.security.PublicKey
import java.util.Date

@OptIn(InternalSerializationApi::class)
internal class MessageSerializer<T>(
    private val typeSerial0: KSerializer<T>,
) : GeneratedSerializer<Message<T>> {
    /**
     * The serial name is the Message class's full name; each addElement call fixes the next index
     * and marks that field as not optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dorvotro.android.nativesdk.message.Message", this, 6).apply {
        addElement("uuid", false)
        addElement("version", false)
        addElement("sender", false)
        addElement("content", false)
        addElement("timestamp", false)
        addElement("callbackUrl", false)
    }

    /**
     * Serializers are listed in element-index order; index 3 is the runtime content serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer(), String.serializer(), PublicKeySerializer, typeSerial0, DateSerializer, String.serializer())
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return arrayOf(typeSerial0)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): Message<T> {
        val input = decoder.beginStructure(descriptor)
        var uuid: String? = null
        var version: String? = null
        var sender: PublicKey? = null
        var content: T? = null
        var timestamp: Date? = null
        var callbackUrl: String? = null

        // Elements are taken in whatever order the decoder reports them until DECODE_DONE, and an
        // index outside 0 to 5 throws UnknownFieldException. Passing the earlier value lets the
        // serializer merge or replace a repeated element.
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> uuid = input.decodeStringElement(descriptor, index)
                1 -> version = input.decodeStringElement(descriptor, index)
                2 -> sender = input.decodeSerializableElement(descriptor, index, PublicKeySerializer, sender)
                3 -> content = input.decodeSerializableElement(descriptor, index, typeSerial0, content)
                4 -> timestamp = input.decodeSerializableElement(descriptor, index, DateSerializer, timestamp)
                5 -> callbackUrl = input.decodeStringElement(descriptor, index)
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }

        input.endStructure(descriptor)

        // A field that was never seen stays null, so the !! on it throws NullPointerException.
        // Content is cast unchecked because T may itself be nullable.
        return Message(
            uuid!!,
            version!!,
            sender!!,
            content as T,
            timestamp!!,
            callbackUrl!!,
        )
    }

    override fun serialize(encoder: Encoder, value: Message<T>) {
        // Elements are written in index order between beginStructure and endStructure.
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.uuid)
        output.encodeStringElement(descriptor, 1, value.version)
        output.encodeSerializableElement(descriptor, 2, PublicKeySerializer, value.sender)
        output.encodeSerializableElement(descriptor, 3, typeSerial0, value.content)
        output.encodeSerializableElement(descriptor, 4, DateSerializer, value.timestamp)
        output.encodeStringElement(descriptor, 5, value.callbackUrl)
        output.endStructure(descriptor)
    }
}
