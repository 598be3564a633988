package portfolio.edit

import jk.b_2

/**
 * The optional fields default to null, and piVersion defaults to v6.
 */
data class EditPortfolioRequestDTO(

    @b_2("portfolioId")
    val portfolioId: String,

    @b_2("name")
    private val name: String?,

    @b_2("totalCost")
    private val totalCost: Double?,

    @b_2("totalCostCurrency")
    private val totalCostCurrency: String?,

    @b_2("isShowOnTotalDisabled")
    private val isShowOnTotalDisabled: Boolean?,

    @b_2("transactionNotificationsEnabled")
    private val transactionNotificationsEnabled: Boolean? = null,

    @b_2("additionalInfo")
    private val additionalInfo: Map<String, String>? = null,

    @b_2("attachIds")
    private val attachIds: List<String>? = null,

    @b_2("piVersion")
    private val piVersion: String = "v6",
)
