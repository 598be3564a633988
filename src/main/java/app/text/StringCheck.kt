package app.text

/**
 * Text longer than maxLength is cut to it and ends with an ellipsis (ItemHolder's holdings header, the coin symbol
 * in brackets).
 */
object StringCheck {
    @JvmStatic
    fun shorten(maxLength: Int, text: String?): String {
        val value = text.orEmpty()
        return if (value.length > maxLength) value.take(maxLength) + "…" else value
    }
}
