package report.tax.model

import tf.DependencyType

/**
 * state is mutable so a row's selection can change in place.
 */
data class ReportTaxPortfolioModel(
    val id: String,
    val parentPortfolioId: String?,
    val name: String,
    val icon: String,
    val balance: String?,
    val balanceUSD: Double?,
    val dependencyType: DependencyType,
    var state: CheckState,
) {
    /** The row's selection as the tax report's handlers name it (the same value as [state]). */
    var checkState: CheckState
        get() = state
        set(value) { state = value }

    /** The parent portfolio of a sub-portfolio; null for a portfolio on its own or a parent. */
    val parentId: String? get() = parentPortfolioId

    /** The id the report request sends. */
    val portfolioId: String get() = id

    /** A sub-portfolio (a child of a parent portfolio). */
    val isSubPortfolio: Boolean get() = dependencyType == DependencyType.CHILD
}
