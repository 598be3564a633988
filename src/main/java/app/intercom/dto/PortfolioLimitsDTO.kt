/*
 * Groups a list of PortfolioLimitFieldDTO entries with a non-null status and a warningDate read as
 * a java.util.Date; type, isActive, upgradedType and upgradedCount are nullable.
 */
package app.intercom.dto

import json.JsonField
import java.util.Date

data class PortfolioLimitsDTO(
    @JsonField("fields") val fields: List<PortfolioLimitFieldDTO>,
    @JsonField("status") val status: String,
    @JsonField("type") val type: String?,
    @JsonField("isActive") val isActive: Boolean?,
    @JsonField("upgradedType") val upgradedType: String?,
    @JsonField("upgradedCount") val upgradedCount: Int?,
    @JsonField("warningDate") val warningDate: Date,
)
