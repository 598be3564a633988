package nativesdk.response

import com.dorvotro.android.nativesdk.message.response.ActionResult
import errors.InvalidDecoder
import errors.InvalidEncoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Serializes an [ActionResult] as a JSON object with a single "result" or "error" key.
 */
internal object ActionResultSerializer: KSerializer<ActionResult> {
    override val descriptor = buildClassSerialDescriptor("ReturnValue")

    // Wraps the encoded result under the key that matches its kind.
    override fun serialize(encoder: Encoder, value: ActionResult) {
        // Only JSON encoding is supported.
        val output = encoder as? JsonEncoder ?: throw InvalidEncoder
        // The same Json instance encodes the inner value, so its configuration also applies to the
        // nested object.
        val content = output.json

        // Holds exactly one entry, because an ActionResult is either Result or Error. For example,
        // an error becomes {"error": {...}}.
        val encoded = mutableMapOf<String, JsonElement>()

        when (value) {
            is ActionResult.Result -> {
                encoded["result"] = content.encodeToJsonElement<ActionResult.Result>(value)
            }
            is ActionResult.Error -> {
                encoded["error"] = content.encodeToJsonElement<ActionResult.Error>(value)
            }
        }

        val jsonObject = JsonObject(encoded)
        output.encodeJsonElement(jsonObject)
    }

    // Decodes the result according to the first key of the JSON object.
    override fun deserialize(decoder: Decoder): ActionResult {
        // Only JSON decoding is supported.
        val input = decoder as? JsonDecoder ?: throw InvalidDecoder
        val content = input.json

        // The first key tells which kind of result follows.
        val jsonObject = input.decodeJsonElement().jsonObject
        // Only the first key is read and any later keys are ignored. An empty object gives null
        // and falls to the else branch.
        val key = jsonObject.keys.firstOrNull()
        return when (key) {
            "result" -> {
                val result = jsonObject.getValue(key)
                content.decodeFromJsonElement<ActionResult.Result>(result)
            }
            "error" -> {
                val result = jsonObject.getValue(key)
                content.decodeFromJsonElement<ActionResult.Error>(result)
            }
            else -> {
                // Missing or unexpected key.
                throw InvalidDecoder
            }
        }
    }
}
