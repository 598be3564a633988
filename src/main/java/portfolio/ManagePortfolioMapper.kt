package portfolio

import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType

/**
 * A portfolio of v2/limit/portfolios as a row of the manage-portfolios list: a wallet shows its
 * address shortened (first 6 and last 4 characters); a sub-portfolio ([parentId] set) is indented.
 */
fun ManagePortfolioDTO.toModel(parentId: String?): ManagePortfolioModel {
    val address = walletAddress?.takeIf { it.isNotEmpty() }
    val formatted = address?.let { if (it.length > 12) it.take(6) + "..." + it.takeLast(4) else it }
    return ManagePortfolioModel(
        id.orEmpty(), name.orEmpty(), customIcon, PortfolioType.fromCode(type), address, parentId,
        formatted, formatted != null, connectionId, subPortfolios.orEmpty(), isMultiChain == true,
        if (parentId != null) 16 else 0
    )
}
