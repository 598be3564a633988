package app.dorlelor

import java.io.Serializable

class LinkItem : Serializable {
    var id: String? = null
    /** The link's token (v2/portfolios/public/links sends it beside the id). */
    var token: String? = null
    var url: String? = null
    var connectionId: String? = null
    var hideBalances = false
    var portfolioName: String? = null

    // Links are identified by id only
    override fun equals(other: Any?): Boolean {
        if (other is LinkItem)
            return id == other.id
        return false
    }

    /**
     * Keeps hashCode consistent with equals: two links with the same id hash alike, and a null id
     * hashes to 0.
     */
    override fun hashCode(): Int = id?.hashCode() ?: 0
}
