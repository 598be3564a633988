/*
 * Wraps a protocol identifier in an HtmlEscaper subtype whose equality and hash depend on
 * protocolId alone.
 */
package app.defi

import html.HtmlEscaper

public class ActionAsset(
    public val protocolId: String
) : HtmlEscaper() {
    override fun toString(): String = "ActionAsset(protocolId=$protocolId)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionAsset) return false

        if (protocolId != other.protocolId) return false

        return true
    }

    /**
     * Same value as protocolId.hashCode(), so two equal assets always hash alike.
     */
    override fun hashCode(): Int {
        return protocolId.hashCode()
    }
}
