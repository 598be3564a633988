package com.fenmetix.crypto.widgets

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.text.format.DateFormat
import app.ui.misc.DatePickerCallback
import app.ui.misc.DateTimePickerListener
import app.ui.misc.TimePickerCallback
import app.ui.picker.DatePickerHolder
import java.util.Calendar

/**
 * Date picker opened on dateMillis that cannot go past today; the picked date goes to the
 * listener's onDateSelected. With showTimePicker a time picker follows, and the picked time goes to
 * onTimeSelected.
 */
class MaterialDateTimePickerDialog @JvmOverloads constructor(
    context: Context,
    dateMillis: Long,
    listener: OnDateSelectedListener,
    showTimePicker: Boolean = false,
) {
    interface OnDateSelectedListener : DateTimePickerListener

    private val holder = DatePickerHolder(
        Calendar.getInstance().apply { timeInMillis = dateMillis },
        listener,
        showTimePicker
    )

    val datePickerDialog: DatePickerDialog

    init {
        val cal = holder.calendar
        holder.timePickerDialog = TimePickerDialog(
            context, TimePickerCallback(holder),
            cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), DateFormat.is24HourFormat(context)
        )
        datePickerDialog = DatePickerDialog(
            context, DatePickerCallback(holder),
            cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)
        )
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
    }

    fun show() = datePickerDialog.show()
}
