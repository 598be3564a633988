/*
 * Wraps the list of open orders found under the JSON key "orders".
 */
package app.portfolio

import com.google.gson.annotations.SerializedName

data class OpenOrderResponseDTO(
    @SerializedName("orders") var orders: List<OpenOrderDTO>,
)
