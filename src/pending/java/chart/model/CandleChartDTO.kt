package chart.model

import com.google.gson.m_2
import json.JsonField

/**
 * Deserialized from the "candleChart" field; the list is null when that field is absent.
 */
data class CandleChartDTO(
        @field:JsonField("candleChart")
        val entries: List<m_2>?
)
