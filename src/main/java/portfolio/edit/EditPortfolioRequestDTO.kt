/*
 * Holds a portfolio edit request, with each field written under the JSON key named in its
 * JsonField annotation.
 */
package portfolio.edit

import jk.JsonField

/**
 * Only portfolioId is readable from Kotlin; the other fields are private, most are nullable, and
 * the last four have defaults so callers may omit them.
 */
data class EditPortfolioRequestDTO(

    @JsonField("portfolioId")
    val portfolioId: String,

    @JsonField("name")
    private val name: String?,

    @JsonField("totalCost")
    private val totalCost: Double?,

    @JsonField("totalCostCurrency")
    private val totalCostCurrency: String?,

    @JsonField("isShowOnTotalDisabled")
    private val isShowOnTotalDisabled: Boolean?,

    @JsonField("transactionNotificationsEnabled")
    private val transactionNotificationsEnabled: Boolean? = null,

    @JsonField("additionalInfo")
    private val additionalInfo: Map<String, String>? = null,

    @JsonField("attachIds")
    private val attachIds: List<String>? = null,

    @JsonField("piVersion")
    private val piVersion: String = "v6",
)
