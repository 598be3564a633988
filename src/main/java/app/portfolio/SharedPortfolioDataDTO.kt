/*
 * Gson model of a shared portfolio's display data: id, balance-hiding flag, title, username,
 * description and image. Every field is nullable, and accountType is read from the
 * "subscriptionType" key.
 */
package app.portfolio

import com.google.gson.annotations.SerializedName

data class SharedPortfolioDataDTO(
    @SerializedName("portfolioId") val portfolioId: String?,
    @SerializedName("hideBalance") val hideBalance: Boolean?,
    @SerializedName("title") val title: String?,
    @SerializedName("username") val username: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("subscriptionType") val accountType: String?,
)
