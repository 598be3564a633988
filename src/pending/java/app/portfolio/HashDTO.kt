package app.portfolio

import jk.b_2

/**
 * Only the id is required; url is nullable, so a hash may have no link.
 */
data class HashDTO(
    @b_2("id") var id: String,
    @b_2("u") var url: String?,
)
