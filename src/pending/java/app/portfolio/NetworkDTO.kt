package app.portfolio

import jk.b_2

/**
 * Id and name must always be present, while a missing logo decodes to null.
 */
data class NetworkDTO(
    @b_2("id") var id: String,
    @b_2("name") var name: String,
    @b_2("logo") var logo: String?,
)
