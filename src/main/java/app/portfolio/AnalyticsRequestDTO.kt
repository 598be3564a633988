/*
 * Collects the parameters of an analytics request; only currency must be given, and skip and limit
 * are optional integers.
 */
package app.portfolio

import serialization.JsonField

/**
 * portfolioId, sectionType and selectionType are read from the keys id, section and visibility.
 */
data class AnalyticsRequestDTO (
    @JsonField("id")
    val portfolioId: String?,
    @JsonField("section")
    val sectionType: String? = null,
    @JsonField("currency")
    val currency: String,
    @JsonField("range")
    val range: String?,
    @JsonField("filter")
    val filter: String? = null,
    @JsonField("type")
    val type: String? = null,
    @JsonField("visibility")
    val selectionType: String?,
    @JsonField("skip")
    val skip: Int? = null,
    @JsonField("limit")
    val limit: Int? = null
)
