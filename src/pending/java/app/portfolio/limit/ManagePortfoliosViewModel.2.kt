package app.portfolio.limit

import app.portfolio4.PortfolioItem
import to.l

// The rest of ManagePortfoliosViewModel: the name check over a portfolio's description (PortfolioItem,
// whose rows the build shows as portfolio.ManagePortfolioModel, which has no description; nothing calls
// it). Its CallbackDispatcher 14 stands in ManagePortfoliosViewModel as onSearchQueryChanged. Move the
// rest back into ManagePortfoliosViewModel when PortfolioItem lands, then delete this file.
class ManagePortfoliosViewModel {

    /**
     * True when l.v0(x, newName, true) holds for the description, the name, or the parent's name;
     * a null description or absent parent counts as no match.
     */
    fun hasNameConflict(portfolio: PortfolioItem, newName: String): Boolean {
        val existingItem = this.portfolioList.find { it.id == portfolio.parentId }
        return !((portfolio.description?.let { !l.v0(it, newName, true) } ?: true &&
                !l.v0(portfolio.name, newName, true)) &&
                !(existingItem?.name?.let { l.v0(it, newName, true) } ?: false))
    }
}
