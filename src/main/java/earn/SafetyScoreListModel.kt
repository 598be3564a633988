/*
 * Pairs a pool's SafetyModel list with the window y position of the tapped view, in the form
 * PoolButtonClickListener posts it to the view model. Equality and hashing use both values, and
 * the lists are compared element by element.
 */
package earn

import com.fenmetix.crypto.defi.earn.pool.SafetyModel

class SafetyScoreListModel(val safetyScores: List<SafetyModel>, val viewYPosition: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SafetyScoreListModel) return false

        if (safetyScores != other.safetyScores) return false
        return viewYPosition == other.viewYPosition
    }

    override fun hashCode(): Int {
        var result = safetyScores.hashCode()
        result = 31 * result + viewYPosition
        return result
    }

    override fun toString(): String {
        return "SafetyScoreListModel(safetyScores=$safetyScores, viewYPosition=$viewYPosition)"
    }


}
