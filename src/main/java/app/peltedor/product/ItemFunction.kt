package app.peltedor.product

import com.fentavio.peltedor.data.PeltedorItem
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import layers.LayerEvent

// The builder PeltedorDataSerializer hands to
// QualifierKeys.buildDescriptor for the layer item's descriptor.

/** Descriptor builder of a story layer item: its elements are the keys the serializer reads. */
object ItemFunction {
    @JvmField
    val buildSerialDescriptor: ClassSerialDescriptorBuilder.() -> Unit = {
        for (key in listOf("type", "uid", "x", "y", "w", "h", "c_x", "c_y", "rotation", "animation", "custom_payload", "start_time", "end_time")) {
            element(key, kotlinx.serialization.json.JsonElement.serializer().descriptor, isOptional = true)
        }
    }

    // The feed page's story layer events (PeltedorVerticalFeedView2 sends them to its layer's sessions): start every
    // session of the story, let held ones go on.
    @JvmField
    val startAllSessions = LayerEvent(0L, 0)

    @JvmField
    val resumeAllSessions = LayerEvent(0L, 1)

    /** The feed's story list's onMetadataPartsReady / onNextClick (PeltedorInitFactory): the feed page shows no parts and no next-group tap. */
    internal val metadataPartsReady: (String) -> Unit = {}
    internal val nextClick: (Int) -> Unit = {}

    /** PeltedorVerticalFeedView2.syncGroupItems drops these from the group after putting held stories back: the ones not shown. */
    @JvmField
    internal val isNotMuted: (PeltedorItem) -> Boolean = { !it.isEnabled }
}
