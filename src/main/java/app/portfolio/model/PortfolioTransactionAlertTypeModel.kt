/*
 * Describes a transaction alert type whose enabled flag is the only field that can change in
 * place.
 */
package app.portfolio.model

data class PortfolioTransactionAlertTypeModel(
    val id: String,
    val name: String,
    var enabled: Boolean,
    val label: String,
    val showLabel: Boolean
)
