/*
 * Holds one prompt kind's show timestamps, dismissal count and cooldown end.
 */
package app.analytics

data class FenmetixAIPromptModel(
    val showHistory: MutableList<Long> = mutableListOf(),
    var dismissCount: Int = 0,
    var coolDownEndDate: Long = 0L
)
