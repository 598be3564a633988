package app.discover

import jk.b_2

/**
 * detailItems is annotated "detail" and detailsReasons "reasons"; every list property here is
 * nullable.
 */
data class DiscoverItemDetailsDTO(
    @b_2("id") val id: String?,
    @b_2("type") val type: String,
    @b_2("title") val title: String?,
    @b_2("imageUrl") val imageUrl: String?,
    @b_2("description") val description: String?,
    @b_2("action") val action: ActionDTO?,
    @b_2("portfolios") val portfolios: List<DiscoverPortfolioDto>?,
    @b_2("detail") val detailItems: List<DetailsFieldDTO>?,
    @b_2("links") val links: List<DiscoverLinkDTO>?,
    @b_2("reasons") val detailsReasons: List<DetailsReasonDTO>?
)
