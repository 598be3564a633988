/*
 * Holds a mutable, JSON-mapped sync state code and progress value, with equality and hashing over
 * both fields.
 */
package app.portfolio

import jk.JsonField

class PortfolioSync() {
    @JsonField("portfolioSyncState")
    var syncState: Int = 0

    @JsonField("progress")
    var progress: Double = 0.0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PortfolioSync) return false
        if (syncState != other.syncState) return false
        // compareTo makes NaN equal itself and 0.0 differ from -0.0, which stays consistent with
        // hashCode.
        return progress.compareTo(other.progress) == 0
    }

    override fun hashCode(): Int = syncState * 31 + progress.hashCode()

    override fun toString(): String = "PortfolioSyncDTO(state=$syncState, progress=$progress)"
}
