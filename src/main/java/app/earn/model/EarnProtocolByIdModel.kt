/*
 * Holds a protocol record looked up by id, with its JSON-mapped fields and its pool list.
 * Instances compare, hash and print by value across all six fields.
 */
package app.earn.model

import com.fenmetix.crypto.defi.earn.pool.EarnPoolModel
import json.JsonField

class EarnProtocolByIdModel {
    @JsonField("id")
    var id: String? = null

    @JsonField("logo")
    var logo: String? = null

    @JsonField("name")
    var name: String? = null

    @JsonField("desc")
    var desc: String? = null

    @JsonField("address")
    var address: String? = null

    @JsonField("pools")
    var pools: List<EarnPoolModel>? = null

    /**
     * Two instances are equal only when every field matches; pools is compared with list equality,
     * so the result also depends on EarnPoolModel's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EarnProtocolByIdModel) return false

        if (id != other.id) return false
        if (logo != other.logo) return false
        if (name != other.name) return false
        if (desc != other.desc) return false
        if (address != other.address) return false
        if (pools != other.pools) return false

        return true
    }

    /**
     * Each null field adds 0, and each step multiplies by 31 before adding the next field, so
     * equal objects always hash alike; an instance with all fields null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (logo?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (pools?.hashCode() ?: 0)
        return result
    }

    /**
     * Null fields print as the text null, and the pools list is printed through its own toString.
     */
    override fun toString(): String {
        return "EarnProtocolByIdModel(" +
                "id=$id, " +
                "logo=$logo, " +
                "name=$name, " +
                "desc=$desc, " +
                "address=$address, " +
                "pools=$pools)"
    }
}
