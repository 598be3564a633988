/*
 * Maps a JSON "price" field to a nullable map of String keys to Double prices.
 */
package addtransaction

import json.JsonField

data class CoinPriceByTimeDTO(@JsonField("price") val price: Map<String, Double>?) {}
