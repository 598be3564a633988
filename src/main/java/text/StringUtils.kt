package text

/** String helpers (AddTransactionClickListener). */
object StringUtils {
    /** [text] written [count] times: repeat(3, "#") is "###". */
    @JvmStatic
    fun repeat(count: Int, text: String): String = text.repeat(count)
}
