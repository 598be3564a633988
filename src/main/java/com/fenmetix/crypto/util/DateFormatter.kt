package com.fenmetix.crypto.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates as the app shows and reports them. */
object DateFormatter {

    /** Date and time, e.g. "14 Dec 2026, 07:30" (analytics' last open date). */
    @JvmStatic
    fun formatDateAndTime(date: Date): String = SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault()).format(date)
}
