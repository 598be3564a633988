/*
 * Wraps a single Date as one kind of DetailsValue.
 */
package app.discover

import app.details.DetailsValue
import java.util.Date

data class DateValue(
    val date: Date
) : DetailsValue()
