/*
 * kotlinx.serialization serializer that stores a PublicKey as one Base64 string of its encoded
 * bytes and rebuilds the key with an EC KeyFactory.
 */
package app.wallet.keys

import android.util.Base64
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec

object PublicKeySerializer : KSerializer<PublicKey> {
    /**
     * The primitive STRING descriptor makes formats see a plain string field rather than a
     * structure.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("PublicKey", PrimitiveKind.STRING)

    /**
     * NO_WRAP keeps the text on one line, matching the flag used when decoding it.
     */
    override fun serialize(encoder: Encoder, value: PublicKey) {
        encoder.encodeString(Base64.encodeToString(value.encoded, Base64.NO_WRAP))
    }

    // The key store's keys are EC keys; their public half is X.509-encoded.
    override fun deserialize(decoder: Decoder): PublicKey =
        KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(Base64.decode(decoder.decodeString(), Base64.NO_WRAP)))
}
