/*
 * Pairs a positions header with its rows; items are untyped Any.
 */
package app.portfolio.model

data class OpenPositionsModel(
    val header: OpenPositionHeaderModel,
    val items: List<Any>
)
