/*
 * Gson request body with a single optional "visibility" string.
 */
package app.portfolio

import com.google.gson.annotations.SerializedName

data class PortfoliosRequestDTO(
    @SerializedName("visibility") val visibility: String?,
)
