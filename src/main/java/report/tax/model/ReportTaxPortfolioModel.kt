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
)
