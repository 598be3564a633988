/*
 * Maps a type string to its PortfolioSelectionType; an unknown string throws
 * NoSuchElementException.
 */
package app.portfolio.model

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

object PortfolioSelectionTypeLookup {

    fun fromType(type: String): PortfolioSelectionType {
        return PortfolioSelectionType.entries.first { it.type == type }
    }
}
