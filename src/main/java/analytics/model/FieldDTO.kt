/*
 * Describes one displayed field with a title, a value and a FieldType, which Gson matches from the
 * lowercase strings set in FieldType. The icon and subValue fields are optional.
 */
package analytics.model

import app.coins.dto.CoinModel2
import com.google.gson.annotations.SerializedName

data class FieldDTO(@SerializedName("title") val title: String,
            @SerializedName("icon") val icon: String?,
            @SerializedName("value") val value: String,
            @SerializedName("subValue") val subValue: String?,
            @SerializedName("type") val type: FieldType) : CoinModel2
