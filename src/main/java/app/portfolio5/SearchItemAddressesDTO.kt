/*
 * Wraps a JSON "addresses" array of SearchItemDataDTO entries into data.
 */
package app.portfolio5

import com.google.gson.annotations.SerializedName

data class SearchItemAddressesDTO(
    @SerializedName("addresses") val data: List<SearchItemDataDTO>?
)
