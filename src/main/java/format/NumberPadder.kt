package format

/**
 * A clock field as two digits at least ("3" -> "03", "12" -> "12", "125" -> "125"), for
 * datetime.DateTimeField.formatTime.
 */
object NumberPadder {
    @JvmStatic
    fun pad(value: Long): String = if (value in 0..9) "0$value" else value.toString()
}
