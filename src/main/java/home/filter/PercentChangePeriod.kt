package home.filter

/** Period a percent change covers (coin rows, filters, time-frame picker); [key] is what preferences keep. */
enum class PercentChangePeriod(val key: String) {
    OneHour("1h"), OneDay("24h"), OneWeek("7d");

    companion object {
        /** Unknown or missing keys give OneDay. */
        @JvmStatic
        fun fromString(value: String?): PercentChangePeriod = entries.find { it.key == value } ?: OneDay
    }
}
