/*
 * Finds the quantity whose key equals the given string, or returns null when none matches.
 */
package home.filter

fun findQuantityByKey(key: String): HomeCoinQuantity? =
    HomeCoinQuantity.entries.find { it.key == key }
