/*
 * Wraps a URL string in a value type with data-class equality.
 */
package app.qr

data class Url(val url: String)
