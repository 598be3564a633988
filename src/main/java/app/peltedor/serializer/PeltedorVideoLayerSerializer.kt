/*
 * Reads and writes a video layer as a structure of five optional elements, whose positions in the
 * companion descriptor serve as the indices used everywhere else. deserialize takes elements in
 * whatever order the decoder reports them and records each one seen as a bit in a mask. It then
 * passes that mask to the VideoLayer constructor along with the decoded values. serialize visits
 * the same indices in order and writes an element only when it differs from its skipped value or
 * the encoder asks for defaults. The descriptor, childSerializers and both methods must keep the
 * same index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.peltedor.serializer

import com.fentavio.peltedor.data.Position
import com.fentavio.peltedor.data.Sizing
import com.fentavio.peltedor.data.PeltedorLayer
import com.fentavio.peltedor.data.VideoLayer
import com.fentavio.peltedor.data.VideoLayer.VideoType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for the video layer.
 */
internal class PeltedorVideoLayerSerializer : GeneratedSerializer<VideoLayer> {

    override val descriptor: SerialDescriptor
        get() = Companion.descriptor

    companion object {
        val instance = PeltedorVideoLayerSerializer()
        /**
         * instance is declared first because companion properties initialise in order, so it is
         * already set when passed here; the count 5 must match the addElement calls, whose order
         * fixes indices 0 to 4.
         */
        val descriptor: PluginGeneratedSerialDescriptor = PluginGeneratedSerialDescriptor("com.fentavio.peltedor.data.PeltedorVideoLayer", instance, 5).apply {
            addElement(name = "sizing", isOptional = true)
            addElement(name = "position", isOptional = true)
            addElement(name = "video_url", isOptional = true)
            addElement(name = "thumbnail_url", isOptional = true)
            addElement(name = "video_type", isOptional = true)
        }
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Listed in index order: the first four are nullable, while video_type uses its plain
        // serializer, matching the non-null decode and encode calls made for it below.
        return arrayOf(Sizing.serializer().nullable, Position.serializer().nullable, String.serializer().nullable, String.serializer().nullable, VideoType.serializer())
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY

    override fun deserialize(decoder: Decoder): VideoLayer {
        val descriptor = this.descriptor
        var sizing: Sizing? = null
        var position: Position? = null
        var videoUrl: String? = null
        var thumbnailUrl: String? = null
        var videoType: VideoType? = null
        // one bit per element that was present in the input
        var seenMask = 0

        val compositeDecoder = decoder.beginStructure(descriptor)
        loop@ while (true) {
            // The format may report indices in any order and may skip absent elements; an index
            // outside 0 to 4 raises UnknownFieldException.
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    // The current value is passed as the previous one, so a repeated sizing key is
                    // decoded with the earlier value in hand, and setting the same bit again
                    // leaves the mask unchanged.
                    sizing = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        index,
                        Sizing.serializer(),
                        sizing
                    )
                    seenMask = seenMask or 1
                }

                1 -> {
                    position = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        index,
                        Position.serializer(),
                        position
                    )
                    seenMask = seenMask or 2
                }

                2 -> {
                    videoUrl = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        index,
                        String.serializer(),
                        videoUrl
                    )
                    seenMask = seenMask or 4
                }

                3 -> {
                    thumbnailUrl = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        index,
                        String.serializer(),
                        thumbnailUrl
                    )
                    seenMask = seenMask or 8
                }

                4 -> {
                    // video_type goes through the non-nullable path, so a present element always
                    // yields a VideoType; when the element is absent, the local stays null.
                    videoType = compositeDecoder.decodeSerializableElement(
                        descriptor,
                        index,
                        VideoType.serializer(),
                        videoType
                    )
                    seenMask = seenMask or 0x10
                }

                else -> throw UnknownFieldException(index)
            }
        }
        // Reached only after DECODE_DONE, closing the structure opened before the loop.
        compositeDecoder.endStructure(descriptor)

        // Example: input holding only video_url and video_type gives seenMask 4 or 0x10 = 0x14,
        // with sizing, position and thumbnailUrl passed as null.
        return VideoLayer(seenMask, sizing, position, videoUrl, thumbnailUrl, videoType)
    }

    override fun serialize(encoder: Encoder, value: VideoLayer) {
        val descriptor = this.descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)

        // A null sizing is omitted unless the format asks for default values, in which case an
        // explicit null is written.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.sizing != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 0, Sizing.serializer(), value.sizing)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.position != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 1, Position.serializer(), value.position)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || value.videoUrl != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.videoUrl)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3) || value.thumbnailUrl != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.thumbnailUrl)
        }
        // Here the skipped value is VideoType.Short, not null, so a Short layer writes no
        // video_type by default; decoding that output leaves videoType null with bit 0x10 unset.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 4) || value.videoType != VideoType.Short) {
            compositeEncoder.encodeSerializableElement(descriptor, 4, VideoType.serializer(), value.videoType)
        }
        compositeEncoder.endStructure(descriptor)
    }
}
