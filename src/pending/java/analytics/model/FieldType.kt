package analytics.model

import jk.b_2

/**
 * Each constant is read from its lowercase wire name; an unlisted name has no matching constant.
 */
enum class FieldType {
    @b_2("address")
    Address,
    @b_2("text")
    Text,
    @b_2("price")
    Price,
    @b_2("count")
    Count,
    @b_2("percent")
    Percent
}
