/*
 * Pairs a name with a Boolean value as an immutable data class with value-based equality.
 */
package app.gate

data class GateKeeper(
    val name: String,
    val value: Boolean,
)
