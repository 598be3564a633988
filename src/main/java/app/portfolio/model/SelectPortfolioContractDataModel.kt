/*
 * Carries portfolio selection results; every field has a default, so
 * SelectPortfolioContractDataModel() yields a null selection with every flag false.
 */
package app.portfolio.model

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel

data class SelectPortfolioContractDataModel(
    val portfolioSelectionModel: PortfolioSelectionModel? = null,
    val checkPortfolioExistAfterOppositeDeletion: Boolean = false,
    val changesApplied: Boolean = false,
    /** The list changed in the selection screen (PortfolioSelectionHandler 9). */
    val isSelectionChanged: Boolean = false
)
