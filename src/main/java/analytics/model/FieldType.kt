/*
 * Lists the kinds a FieldDTO value can be; each constant's SerializedName gives the lowercase JSON
 * string Gson matches.
 */
package analytics.model

import com.google.gson.annotations.SerializedName

enum class FieldType {
    @SerializedName("address")
    Address,
    @SerializedName("text")
    Text,
    @SerializedName("price")
    Price,
    @SerializedName("count")
    Count,
    @SerializedName("percent")
    Percent
}
