package format

/**
 * Written from its caller (datetime.DateTimeField.formatTime; the first commit's R8-merged class is
 * not in it): a clock field as two digits at least ("3" -> "03", "12" -> "12", "125" -> "125").
 */
object NumberPadder {
    @JvmStatic
    fun pad(value: Long): String = if (value in 0..9) "0$value" else value.toString()
}
