package app.wallet.keys

import app.security.util.Base64Helper
import app.serialization.Decoder
import app.serialization.Encoder
import app.serialization.PrimitiveKind
import app.serialization.QualifierKeys
import app.serialization.SerialDescriptor
import app.serialization.ValueSerializer
import com.bumptech.glide.d_2
import java.security.PublicKey

/**
 * Writes a public key as a Base64 string of its encoded form; deserialize reads that same encoding
 * back.
 */
object PublicKeySerializer : ValueSerializer<PublicKey> {
    override val descriptor: SerialDescriptor =
        QualifierKeys.createDescriptor("PublicKey", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: PublicKey) {
        encoder.encodeString(Base64Helper.encode(value.encoded))
    }

    override fun deserialize(decoder: Decoder): PublicKey =
        d_2.s(Base64Helper.decode(2, decoder.decodeString()))
}
