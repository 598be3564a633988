package app.peltedor.product

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

// stories_sdk (written from callers): the builder PeltedorDataSerializer hands to
// QualifierKeys.buildDescriptor for the layer item's descriptor; the first commit has no file for it.

/** Descriptor builder of a story layer item: its elements are the keys the serializer reads. */
object ItemFunction {
    @JvmField
    val buildSerialDescriptor: ClassSerialDescriptorBuilder.() -> Unit = {
        for (key in listOf("type", "uid", "x", "y", "w", "h", "c_x", "c_y", "rotation", "animation", "custom_payload", "start_time", "end_time")) {
            element(key, kotlinx.serialization.json.JsonElement.serializer().descriptor, isOptional = true)
        }
    }
}
