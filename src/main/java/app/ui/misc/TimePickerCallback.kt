package app.ui.misc

import android.app.TimePickerDialog
import android.widget.TimePicker
import app.ui.picker.DatePickerHolder
import java.util.Calendar

/**
 * Stores the picked time in the holder's calendar and reports it.
 */
class TimePickerCallback(
    val holder: DatePickerHolder
) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        val cal = holder.calendar
        // Only hour and minute change. The date and the seconds set earlier are kept.
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay)
        cal.set(Calendar.MINUTE, minute)
        holder.viewModel.onTimeSelected(cal.time)
    }
}
