/*
 * Converts VideoType to and from its lowercase string value, reading any unrecognized string as
 * Short so an unknown type never fails decoding.
 */
package com.fentavio.peltedor.data

import com.fentavio.peltedor.data.VideoLayer.VideoType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class VideoTypeSerializer : KSerializer<VideoType> {
    override val descriptor: SerialDescriptor
        get() = VideoType.descriptor

    override fun deserialize(decoder: Decoder): VideoType {
        // Matching is exact and case sensitive, so "Long" or "LIVE" decode to Short.
        return when (decoder.decodeString()) {
            "short" -> VideoType.Short
            "long" -> VideoType.Long
            "live" -> VideoType.Live
            else -> VideoType.Short
        }
    }

    override fun serialize(encoder: Encoder, value: VideoType) {
        encoder.encodeString(value.value)
    }
}
