/*
 * Verifies a Cacao's signature for the two accepted header types. It checks the signature against
 * the issuer's address and chain, both taken from the payload's iss value. Both the CAIP-222
 * message text and its hash are tried.
 */
package com.valtatix.android.internal.common.signing.cacao

import com.valtatix.android.cacao.signature.SignatureType
import com.valtatix.android.internal.common.model.ProjectId
import com.valtatix.android.internal.common.signing.signature.verify
import hashing.HashUtils

internal class CacaoVerifier(private val projectId: ProjectId) {
    fun verify(cacao: Cacao): Boolean {
        // Any other header type raises an exception instead of returning false.
        if (cacao.signature.t == SignatureType.EIP191.header || cacao.signature.t == SignatureType.EIP1271.header) {
            val signatureMessage = cacao.payload.toCAIP222Message()
            // The message is built a second time here so its bytes can be hashed. The hash is
            // checked only when the plain-message check returns false, because || short-circuits.
            val hash = HashUtils.hash(cacao.payload.toCAIP222Message().toByteArray())
            val issuer = Issuer(cacao.payload.iss)

            // Accept a signature over either the plain message or its hash
            return (cacao.signature.toSignature().verify(
                signatureMessage,
                issuer.address,
                issuer.chainId,
                cacao.signature.t,
                projectId
            ) || cacao.signature.toSignature().verify(
                hash,
                issuer.address,
                issuer.chainId,
                cacao.signature.t,
                projectId
            )
                    )
        } else {
            throw RuntimeException("Invalid header")
        }

    }
}
