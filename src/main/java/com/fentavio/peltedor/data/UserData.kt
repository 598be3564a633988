/*
 * Carries user-level A/B testing sets and converts them to and from JSON through a custom
 * serializer. On reading, UserDataSerializer takes the "ab_sets" object and keeps each value as a
 * string: string primitives as their content, anything else as its JSON text. On writing, every
 * key and value is turned into a string again, so after a round trip keys and values are strings
 * whatever types the map held. Equality and hashing rest only on the abSets map.
 */
package com.fentavio.peltedor.data

import kotlinx.serialization.Serializable

/**
 * User level data passed to Peltedor.
 *
 * @param abSets A/B testing sets to target.
 */
@Serializable(with = UserDataSerializer::class)
internal class UserData constructor(
    val abSets: Map<*, *>? = null
) {
    override fun toString(): String {
        return "PeltedorUserData(abSets=$abSets)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserData) return false

        if (abSets != other.abSets) return false

        return true
    }

    override fun hashCode(): Int {
        return abSets?.hashCode() ?: 0
    }

}

/** Reads the user object's "ab_sets" map (string keys, JSON values kept as their text) and writes it back. */
internal object UserDataSerializer : kotlinx.serialization.KSerializer<UserData> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.json.JsonObject.serializer().descriptor

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): UserData {
        // Only a JSON decoder can supply a whole element, so any other format fails here with a
        // SerializationException.
        val json = (decoder as? kotlinx.serialization.json.JsonDecoder)?.decodeJsonElement()
            ?: throw kotlinx.serialization.SerializationException("UserData is read from JSON only")
        // A non-object input, a missing "ab_sets" key or a non-object value for it all give null
        // sets, not an empty map.
        val sets = (json as? kotlinx.serialization.json.JsonObject)?.get("ab_sets") as? kotlinx.serialization.json.JsonObject
        // Example: {"ab_sets":{"a":"x","b":2,"c":null}} gives a to "x", b to "2" and c to "null",
        // since JSON null is a non-string primitive.
        return UserData(sets?.mapValues { (_, value) ->
            (value as? kotlinx.serialization.json.JsonPrimitive)?.takeIf { it.isString }?.content ?: value.toString()
        })
    }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: UserData) {
        // A null entry value becomes JSON null, which reads back as the string "null" rather than
        // as null.
        val sets = value.abSets?.entries?.associate { (key, entry) ->
            key.toString() to kotlinx.serialization.json.JsonPrimitive(entry?.toString())
        }
        // A null map writes an empty object, which reads back as null abSets; an empty map writes
        // {"ab_sets":{}}, which reads back as an empty map.
        val json = kotlinx.serialization.json.JsonObject(
            if (sets == null) emptyMap() else mapOf("ab_sets" to kotlinx.serialization.json.JsonObject(sets))
        )
        encoder.encodeSerializableValue(kotlinx.serialization.json.JsonObject.serializer(), json)
    }
}
