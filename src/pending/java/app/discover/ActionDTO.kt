package app.discover

import jk.b_2

/**
 * The property linkText is annotated with "text", not with its own name.
 */
data class ActionDTO(
    @b_2("linkUrl") val linkUrl: String?,
    @b_2("text") val linkText: String?
)
