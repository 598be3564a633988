/*
 * Wraps a single text string as one kind of DetailsValue.
 */
package app.discover

import app.details.DetailsValue

data class TextValue(
    val text: String
) : DetailsValue()
