package app.peltedor.util

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// PeltedorDataSerializer reads every key of the story data through these checks.

/** Typed views of a JSON element: the element when it has that shape, else null (never throws). */
object JsonValues {
    @JvmStatic
    fun getJsonObject(element: JsonElement?): JsonObject? = element as? JsonObject

    @JvmStatic
    fun getJsonArray(element: JsonElement?): JsonArray? = element as? JsonArray

    /** A primitive that is not JSON null; a null literal counts as absent. */
    @JvmStatic
    fun getJsonPrimitive(element: JsonElement?): JsonPrimitive? =
        (element as? JsonPrimitive)?.takeUnless { it.toString() == "null" && !it.isString }
}

/** Builds the class descriptor of a model the shared serializer decodes by hand. */
object QualifierKeys {
    @JvmStatic
    fun buildDescriptor(
        serialName: String,
        typeParameters: Array<SerialDescriptor>,
        builder: ClassSerialDescriptorBuilder.() -> Unit
    ): SerialDescriptor = buildClassSerialDescriptor(serialName, *typeParameters, builderAction = builder)
}
