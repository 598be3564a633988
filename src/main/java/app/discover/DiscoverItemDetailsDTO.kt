/*
 * Holds the full details of a Discover item from JSON, which extend the summary fields with an
 * action, portfolios, detail rows, links and reasons.
 */
package app.discover

import com.google.gson.annotations.SerializedName
import discover.DiscoverPortfolioDTO

data class DiscoverItemDetailsDTO(
    @SerializedName("id") val id: String?,
    @SerializedName("type") val type: String,
    @SerializedName("title") val title: String?,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("action") val action: ActionDTO?,
    @SerializedName("portfolios") val portfolios: List<DiscoverPortfolioDTO>?,
    @SerializedName("detail") val detailItems: List<DetailsFieldDTO>?,
    @SerializedName("links") val links: List<DiscoverLinkDTO>?,
    @SerializedName("reasons") val detailsReasons: List<DetailsReasonDTO>?
)
