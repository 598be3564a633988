/*
 * Maps a JSON "price" field to one nullable Double.
 */
package addtransaction

import json.JsonField

data class CoinExchangePriceByTimeDTO(@JsonField("price") val price: Double?) {}
