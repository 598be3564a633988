package app.discover

import jk.b_2

/**
 * Each constant is annotated with its own name in lowercase.
 */
enum class DetailsFieldType {
    @b_2("links")
    LINKS,
    @b_2("text")
    TEXT,
    @b_2("date")
    DATE
}
