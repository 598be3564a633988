/*
 * Icon reference whose JSON key alt is read into symbol, beside a url.
 */
package analytics.model

import com.google.gson.annotations.SerializedName

data class GaugeListItemIconDTO(@SerializedName("alt") val symbol: String?,
                                @SerializedName("url") val url: String?)
