package analytics.model

import app.coins.dto.CoinModel2
import jk.b_2

/**
 * Type decides how value is shown; subValue and icon are optional.
 */
data class FieldDTO(@b_2("title") val title: String,
            @b_2("icon") val icon: String?,
            @b_2("value") val value: String,
            @b_2("subValue") val subValue: String?,
            @b_2("type") val type: FieldType) : CoinModel2
