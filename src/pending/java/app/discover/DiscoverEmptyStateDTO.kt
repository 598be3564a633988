package app.discover

import jk.b_2

/**
 * All four fields are declared non-null, unlike most classes in this package.
 */
data class DiscoverEmptyStateDTO(
    @b_2("title") val title: String,
    @b_2("message") val message: String,
    @b_2("cta") val cta: String,
    @b_2("url") val url: String
)
