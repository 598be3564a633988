package app.portfolio5

import jk.b_2

/**
 * Entries come from "data"; rootUrl and title may be null.
 */
data class SearchItemDTO(
    @b_2("rootUrl") val rootUrl: String?,
    @b_2("title") val title: String?,
    @b_2("data") val data: List<SearchItemDataDTO>?,
)
