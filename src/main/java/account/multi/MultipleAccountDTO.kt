/*
 * Holds one account entry read from JSON, with each field tied to a JSON key by @JsonField. The
 * setters are private, so Kotlin code outside the class can only read the fields. Equality,
 * hashing and toString all cover the same five fields, and null counts as an ordinary value in
 * each.
 */
package account.multi

import json.JsonField

class MultipleAccountDTO {
    @JsonField("name")
    var name: String? = null
        private set

    @JsonField("type")
    var type: String? = null
        private set

    @JsonField("available")
    var available: Boolean? = null
        private set

    @JsonField("error")
    var error: String? = null
        private set

    @JsonField("message")
    var message: String? = null
        private set

    /**
     * Two instances are equal only when all five fields match pairwise, where null matches only
     * null. This agrees with hashCode, so equal DTOs also hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MultipleAccountDTO) return false
        if (name != other.name) return false
        if (type != other.type) return false
        if (available != other.available) return false
        if (error != other.error) return false
        if (message != other.message) return false

        return true
    }

    /**
     * Like equals, which compares all fields null-safely, this accepts null for every field,
     * including name and type.
     */
    override fun hashCode(): Int {
        // A null field adds 0 before the next multiply by 31. An instance with every field null
        // therefore hashes to 0.
        var result = name?.hashCode() ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (available?.hashCode() ?: 0)
        result = 31 * result + (error?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MultipleAccountDTO(name=$name, type=$type, available=$available, error=$error, message=$message)"
    }
}
