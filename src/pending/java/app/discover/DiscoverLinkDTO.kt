package app.discover

import jk.b_2

/**
 * text and linkUrl are declared non-null; only imgUrl may be null.
 */
data class DiscoverLinkDTO(
    @b_2("text") val text: String,
    @b_2("imgUrl") val imgUrl: String?,
    @b_2("linkUrl") val linkUrl: String
)
