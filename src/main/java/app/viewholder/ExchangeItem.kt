/*
 * One picker row: type 1 marks a group title, other types an exchange.
 */
package app.viewholder

class ExchangeItem(
    val type: Int,
    val title: String,
    val exchange: String?
)
