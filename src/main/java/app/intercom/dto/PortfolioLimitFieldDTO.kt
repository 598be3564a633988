/*
 * One limit entry with a required id and title; its value and current are nullable.
 */
package app.intercom.dto

import json.JsonField

data class PortfolioLimitFieldDTO(
    @JsonField("id") val id: String,
    @JsonField("title") val title: String,
    @JsonField("value") val value: String?,
    @JsonField("current") val current: String?
)
