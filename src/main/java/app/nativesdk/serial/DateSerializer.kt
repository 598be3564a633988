/*
 * Maps java.util.Date to and from a single Long holding its milliseconds since the epoch, so
 * Date(1500) travels as the primitive 1500 in any format.
 */
package app.nativesdk.serial

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.util.Date

object DateSerializer : KSerializer<Date> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Date", PrimitiveKind.LONG)
    override fun deserialize(decoder: Decoder): Date = Date(decoder.decodeLong())
    override fun serialize(encoder: Encoder, value: Date) = encoder.encodeLong(value.time)
}
