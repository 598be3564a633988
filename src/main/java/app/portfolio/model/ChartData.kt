package app.portfolio.model

data class ChartData(
    val formattedTime: String,
    val time: Long,
    val info: Map<String, Double>
) {
    // Hash and text list the time before the formatted time
    override fun hashCode() = (time.hashCode() * 31 + formattedTime.hashCode()) * 31 + info.hashCode()

    /**
     * The text likewise puts time before formattedTime.
     */
    override fun toString() = "ChartData(time=$time, formattedTime=$formattedTime, info=$info)"
}
