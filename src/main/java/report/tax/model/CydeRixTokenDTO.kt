/*
 * Holds a single url read from JSON, and equality, hashing and text all depend on it.
 */
package report.tax.model

import json.JsonField

class CydeRixTokenDTO {

    @JsonField("url")
    lateinit var url: String

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CydeRixTokenDTO) {
            return false
        }
        return url == other.url
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

    override fun toString(): String {
        return "CydeRixTokenDTO(url=$url)"
    }
}
