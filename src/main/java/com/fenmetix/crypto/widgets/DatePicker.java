package com.fenmetix.crypto.widgets;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * A day picker that starts on a given day, offers no day after today (a trade cannot be dated in
 * the future) and hands the picked day, at its start, to its listener.
 */
public class DatePicker {

    public interface DatePickerListener {
        void onDateSelected(Date pDate);

        void onDateCleared(Date pDate);
    }

    private final Context context;
    private final DatePickerListener listener;
    private final Calendar calendar = Calendar.getInstance();

    public DatePicker(Context context, long date, DatePickerListener listener) {
        this.context = context;
        this.listener = listener;
        calendar.setTimeInMillis(date);
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            calendar.clear();
            calendar.set(year, month, day);
            listener.onDateSelected(calendar.getTime());
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }
}
