package app.ui.misc

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.widget.DatePicker
import app.ui.picker.DatePickerHolder
import java.util.Calendar

/**
 * Stores the picked date in the holder's calendar, reports it and, when
 * enabled, opens the time picker preset to the calendar's time.
 */
class DatePickerCallback(
    val holder: DatePickerHolder
) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // Only the date fields change. The hour and minute left from earlier are what preset the
        // time picker below.
        val cal = holder.calendar
        cal.set(Calendar.YEAR, year)
        // DatePicker and Calendar both count months from 0, so no adjustment is needed.
        cal.set(Calendar.MONTH, month)
        cal.set(Calendar.DATE, dayOfMonth)
        holder.viewModel.onDateSelected(cal.time)
        if (holder.showTimePicker) {
            val hourOfDay = cal.get(Calendar.HOUR_OF_DAY)
            val minute = cal.get(Calendar.MINUTE)
            with(holder.timePickerDialog as TimePickerDialog) {
                updateTime(hourOfDay, minute)
                show()
            }
        }
    }
}
