/*
 * A dialog that shows either a date picker or a time picker, filled from fields the caller sets
 * before it is created. onCreate reads initialMillis, hour, minute, both listeners, context and
 * displayMode. It tints the spinner dividers of both pickers with a theme colour and shows only
 * one picker.
 */
package app.ui.chart;

import app.analytics.ExtensionsKt;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;

import chart.ui.CallbackAdapter;

public final class DateTimePickerDialog extends Dialog {
    public CallbackAdapter adapter;
    public Context context;
    public DatePicker.OnDateChangedListener dateChangedListener;
    public DatePicker datePicker;
    public int displayMode;
    public long initialMillis;
    public TimePicker.OnTimeChangedListener timeChangedListener;
    public TimePicker timePicker;
    public int hour;
    public int minute;

    public DateTimePickerDialog(Context context) {
        super(context);
    }

    /**
     * Finds NumberPicker's private field mSelectionDivider by reflection and replaces it with a
     * plain colour drawable; if the field is absent nothing changes, and access errors are printed
     * rather than thrown.
     */
    public static void tintNumberPickerDividers(NumberPicker numberPicker, int color) {
        Field[] declaredFields = NumberPicker.class.getDeclaredFields();
        int length = declaredFields.length;
        int index = 0;
        while (true) {
            if (index >= length) {
                break;
            }
            Field field = declaredFields[index];
            if (field.getName().equals("mSelectionDivider")) {
                field.setAccessible(true);
                try {
                    field.set(numberPicker, new ColorDrawable(color));
                } catch (IllegalAccessException | IllegalArgumentException | Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                // The loop stops at the first match, whether or not setting it succeeded.
                break;
            } else {
                index++;
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        setContentView(2131558536);
        findViewById(2131361941).setOnClickListener(new com.google.android.material.textfield.h_2(this, 28));
        this.datePicker = (DatePicker) findViewById(2131364336);
        // The colour is resolved with the context field, not getContext(), so that field must be
        // set before the dialog is created.
        int iResolveThemeColor = ExtensionsKt.resolveThemeColor(2130968873, this.context, true);
        try {
            // Reaching the spinners relies on the picker's internal view layout; if the children
            // differ, the cast or lookup throws, is caught below, and the dividers stay untinted.
            NumberPicker numberPicker = (NumberPicker) ((LinearLayout) ((LinearLayout) this.datePicker.getChildAt(0)).getChildAt(0)).getChildAt(0);
            NumberPicker numberPicker2 = (NumberPicker) ((LinearLayout) ((LinearLayout) this.datePicker.getChildAt(0)).getChildAt(0)).getChildAt(1);
            NumberPicker numberPicker3 = (NumberPicker) ((LinearLayout) ((LinearLayout) this.datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2);
            tintNumberPickerDividers(numberPicker, iResolveThemeColor);
            tintNumberPickerDividers(numberPicker2, iResolveThemeColor);
            tintNumberPickerDividers(numberPicker3, iResolveThemeColor);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        Calendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTimeInMillis(this.initialMillis);
        // YEAR, MONTH and DAY_OF_MONTH come from initialMillis; MONTH is zero-based, as
        // DatePicker.init expects.
        this.datePicker.init(gregorianCalendar.get(1), gregorianCalendar.get(2), gregorianCalendar.get(5), this.dateChangedListener);
        // The upper limit is read once at creation, so later moments cannot be picked while the
        // dialog stays open.
        this.datePicker.setMaxDate(System.currentTimeMillis());
        TimePicker timePicker = (TimePicker) findViewById(2131364337);
        this.timePicker = timePicker;
        int iResolveThemeColor2 = ExtensionsKt.resolveThemeColor(2130968873, this.context, true);
        try {
            // Two time spinners sit in the inner layout at indices 0 and 2, and one directly in
            // the outer layout at index 1.
            NumberPicker numberPicker4 = (NumberPicker) ((LinearLayout) ((LinearLayout) timePicker.getChildAt(0)).getChildAt(0)).getChildAt(0);
            NumberPicker numberPicker5 = (NumberPicker) ((LinearLayout) ((LinearLayout) timePicker.getChildAt(0)).getChildAt(0)).getChildAt(2);
            NumberPicker numberPicker6 = (NumberPicker) ((LinearLayout) timePicker.getChildAt(0)).getChildAt(1);
            tintNumberPickerDividers(numberPicker4, iResolveThemeColor2);
            tintNumberPickerDividers(numberPicker5, iResolveThemeColor2);
            tintNumberPickerDividers(numberPicker6, iResolveThemeColor2);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // The 12 or 24 hour display follows the device setting, and the picker starts at the hour
        // and minute fields.
        this.timePicker.setIs24HourView(Boolean.valueOf(DateFormat.is24HourFormat(getContext())));
        this.timePicker.setCurrentHour(this.hour);
        this.timePicker.setCurrentMinute(this.minute);
        this.timePicker.setOnTimeChangedListener(this.timeChangedListener);
        // A displayMode of 0 shows only the date picker; any other value shows only the time
        // picker.
        if (this.displayMode == 0) {
            this.timePicker.setVisibility(8);
            this.datePicker.setVisibility(0);
        } else {
            this.timePicker.setVisibility(0);
            this.datePicker.setVisibility(8);
        }
    }
}
