package app.ui.picker

import android.app.TimePickerDialog
import app.ui.misc.DateTimePickerListener
import java.util.Calendar

/**
 * State shared by the date and time steps of one pick: the calendar being edited, who hears the
 * choice, and the time dialog opened after the date when showTimePicker is set.
 */
class DatePickerHolder(
    val calendar: Calendar,
    val viewModel: DateTimePickerListener,
    val showTimePicker: Boolean,
) {
    var timePickerDialog: TimePickerDialog? = null
}
