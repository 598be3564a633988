/*
 * Maps a category JSON object through JsonField keys; only id is required, missing fields stay
 * null, and the "coins" key fills coinIcons.
 */
package app.category

import app.coins.dto.CoinModel2
import json.JsonField

data class CategoryDTO(
    @JsonField("id") val id: String,
    @JsonField("title") val title: String? = null,
    @JsonField("totalP24") val percentChange24h: Double? = null,
    @JsonField("totalMC") val totalMC: Double? = null,
    @JsonField("coins") val coinIcons: List<String>? = null
) : CoinModel2
