/*
 * Holds a protocol's top pool as read from JSON under the names name, logo and apy. All three are
 * nullable and can be set only inside the class. Equality, hashing and toString use all three
 * fields, and a null field hashes as zero.
 */
package earn

class EarnProtocolTopPool {
    @jk.JsonField("name")
    var name: String? = null
        private set

    @jk.JsonField("logo")
    var logo: String? = null
        private set

    @jk.JsonField("apy")
    var apy: Double? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EarnProtocolTopPool) return false

        if (name != other.name) return false
        if (logo != other.logo) return false
        return apy == other.apy
    }

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (logo?.hashCode() ?: 0)
        result = 31 * result + (apy?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EarnProtocolTopPool(name=$name, logo=$logo, apy=$apy)"
    }
}
