/*
 * Builds, on each call, a polymorphic serializer for the sealed ResponseContent type that covers
 * its two subclasses, Response and Failure. The subclass and serializer arrays pair up by
 * position, and the empty last array means no class annotations are given.
 */
package nativesdk.response

import com.dorvotro.android.nativesdk.message.response.ResponseContent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

@OptIn(InternalSerializationApi::class)
internal object ResponseContentDescriptor: Function0<KSerializer<ResponseContent>> {
    override fun invoke(): KSerializer<ResponseContent> =
        SealedClassSerializer("com.dorvotro.android.nativesdk.message.response.ResponseContent",
            ResponseContent::class,
            arrayOf(ResponseContent.Response::class,
                ResponseContent.Failure::class),
            arrayOf(ResponseContent.Response.serializer(), ResponseContent.Failure.serializer()),
            arrayOf())
}
