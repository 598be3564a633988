package com.fenmetix.crypto.coin_details

import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Formats axis values as dates using the given format.
 */
class DateAxisFormatter(private val dateFormat: SimpleDateFormat) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        // The value is treated as epoch milliseconds; fractional parts are truncated.
        val mills = value.toLong()
        val date = Date(mills)
        return dateFormat.format(date)
    }
}
