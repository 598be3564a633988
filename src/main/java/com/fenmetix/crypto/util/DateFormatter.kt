package com.fenmetix.crypto.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Dates as the app shows and reports them. */
object DateFormatter {

    /** Date and time, e.g. "14 Dec 2026, 07:30" (analytics' last open date). */
    @JvmStatic
    fun formatDateAndTime(date: Date): String = SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault()).format(date)

    /** A referral's date on the referrals screen, e.g. "14.12.2026 07:30". */
    @JvmStatic
    fun formatDateAndTimeReferral(date: Date): String = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(date)

    /** Short date and time, e.g. "14 Dec, 07:30" (chart points, order rows). */
    @JvmStatic
    fun formatChartDateAndTime(date: Date): String = SimpleDateFormat("dd MMM, HH:mm", Locale.getDefault()).format(date)

    /** A day of a transactions date filter, e.g. "14 Dec 2026" (the holdings screen's from / to labels). */
    @JvmStatic
    fun formatTransactionDateRange(date: Date): CharSequence = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(date)

    /** The start of a day written by [formatTransactionDateRange], in ms; 0 when it can't be read. */
    @JvmStatic
    fun getParsedDateMilliseconds(date: String): Long = try {
        SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).parse(date)?.time ?: 0L
    } catch (e: java.text.ParseException) {
        0L
    }

    /** The server's UTC timestamp ("2026-12-14T07:30:00.000Z"); now when it can't be read. */
    @JvmStatic
    fun getParsedDate(date: String?): Date = try {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(date ?: "") ?: Date()
    } catch (e: java.text.ParseException) {
        Date()
    }
}
