/*
 * Reads and writes a Message as one JSON object with the keys uuid, version, sender, content,
 * timestamp and callbackUrl. It works only with the Json format, and any other encoder or decoder
 * is rejected with an exception. Each field goes through its own serializer: plain strings for the
 * text fields, PublicKeySerializer for sender, the supplied typeSerial for content, and
 * DateSerializer for timestamp, which writes epoch milliseconds.
 */
package app.nativesdk.serial

import app.wallet.keys.PublicKeySerializer
import com.dorvotro.android.nativesdk.message.Message
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import peltedor.session.NotJsonDecoderException
import peltedor.session.NotJsonEncoderException

internal class JsonMessageSerializer<T>(
    private val typeSerial: KSerializer<T>,
) : KSerializer<Message<T>> {

    /**
     * Declares no elements; the field layout lives only in deserialize and serialize below.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("RequestMessage")

    override fun deserialize(decoder: Decoder): Message<T> {
        if (decoder !is JsonDecoder) throw NotJsonDecoderException.instance
        // The whole message is read as a tree first, so keys may come in any order. getValue
        // throws NoSuchElementException when a key is missing, and jsonObject throws when the
        // element is not an object.
        val jsonObj: JsonObject = decoder.decodeJsonElement().jsonObject
        val json = decoder.json
        return Message(
            json.decodeFromJsonElement<String>(jsonObj.getValue("uuid")),
            json.decodeFromJsonElement<String>(jsonObj.getValue("version")),
            json.decodeFromJsonElement(PublicKeySerializer, jsonObj.getValue("sender")),
            json.decodeFromJsonElement(typeSerial, jsonObj.getValue("content")),
            json.decodeFromJsonElement(DateSerializer, jsonObj.getValue("timestamp")),
            json.decodeFromJsonElement<String>(jsonObj.getValue("callbackUrl")),
        )
    }

    override fun serialize(encoder: Encoder, value: Message<T>) {
        if (encoder !is JsonEncoder) throw NotJsonEncoderException.instance
        val json = encoder.json
        encoder.encodeJsonElement(
            buildJsonObject {
                put("uuid", value.uuid)
                put("version", value.version)
                put("sender", json.encodeToJsonElement(PublicKeySerializer, value.sender))
                put("content", json.encodeToJsonElement(typeSerial, value.content))
                put("timestamp", json.encodeToJsonElement(DateSerializer, value.timestamp))
                put("callbackUrl", value.callbackUrl)
            },
        )
    }
}
