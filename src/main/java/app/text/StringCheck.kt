package app.text

/**
 * Written from its caller (ItemHolder's holdings header, the coin symbol in brackets): text longer than maxLength is
 * cut to it and ends with an ellipsis.
 */
object StringCheck {
    @JvmStatic
    fun shorten(maxLength: Int, text: String?): String {
        val value = text.orEmpty()
        return if (value.length > maxLength) value.take(maxLength) + "…" else value
    }
}
