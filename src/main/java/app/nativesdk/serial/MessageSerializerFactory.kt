/*
 * Public entry point that wraps a content serializer in the internal MessageSerializer.
 */
package app.nativesdk.serial

import com.dorvotro.android.nativesdk.message.Message
import kotlinx.serialization.KSerializer

class MessageSerializerFactory {
    fun <T> serializer(typeSerial0: KSerializer<T>): KSerializer<Message<T>> = MessageSerializer(typeSerial0)
}
