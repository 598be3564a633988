package app.ui.misc

import java.util.Date

/**
 * Receives the date, then the time, the user picks in a date-time picker.
 */
interface DateTimePickerListener {
    fun onDateSelected(date: Date)
    fun onTimeSelected(date: Date)
}
