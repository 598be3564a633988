/*
 * A dialog with one layout holding a spinner date picker and a time picker, showing only one of
 * them at a time according to the current mode. The caller passes a starting epoch time and change
 * listeners, then calls showDatePicker or showTimePicker. Those calls record the mode, and once
 * the views exist they switch visibility at once; before that, onCreate applies the mode. The
 * confirm button calls the optional OnDateSelectedListener and then dismisses. Picked values reach
 * the caller only through the change listeners or the picker getters.
 */
package com.fenmetix.crypto.util.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.util.UiUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class SpinnerDateTimePickerDialog extends Dialog {

    private final int MODE_DATE = 0;
    private final int MODE_TIME = 1;
    /**
     * Read by onCreate to decide which picker is visible; it starts as date mode.
     */
    private int mode = MODE_DATE;
    /**
     * These stay 0 until showTimePicker sets them, so the time picker starts at 0:00 when the
     * dialog is first shown through showDatePicker.
     */
    private int mSelectedHour;
    private int mSelectedMinute;

    private Context mContext;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    private DatePicker.OnDateChangedListener mOnDateChangedListener;
    private TimePicker.OnTimeChangedListener mOnTimeChangedListener;
    private OnDateSelectedListener mOnDateSelectedListener;
    /**
     * Epoch milliseconds used only to seed the date picker's year, month and day; later picker
     * changes are not written back here.
     */
    private long mSelectedTime;


    public SpinnerDateTimePickerDialog(@NonNull Context context, long selectedTimeInMillis,
                                       DatePicker.OnDateChangedListener listener,
                                       TimePicker.OnTimeChangedListener timeListener) {
        super(context);
        mContext = context;
        mOnDateChangedListener = listener;
        mOnTimeChangedListener = timeListener;
        mSelectedTime = selectedTimeInMillis;
    }

    private void initDatePicker() {
        mDatePicker = findViewById(R.id.picker_date_dialog);
        int color = UiUtils.getColorFromTheme(mContext, R.attr.colorAccent);

        // Tint the spinner dividers; the internal view hierarchy may differ between platform versions
        try {
            // Walks the first child of the first child and takes entries 0, 1 and 2 as day, month
            // and year. Any cast that fails throws and is caught below, so tinting stops there and
            // the picker still works.
            NumberPicker dayPicker = (NumberPicker) (((LinearLayout) (((LinearLayout) mDatePicker.getChildAt(0)).getChildAt(0))).getChildAt(0));
            NumberPicker monthPicker = (NumberPicker) (((LinearLayout) (((LinearLayout) mDatePicker.getChildAt(0)).getChildAt(0))).getChildAt(1));
            NumberPicker yearPicker = (NumberPicker) (((LinearLayout) (((LinearLayout) mDatePicker.getChildAt(0)).getChildAt(0))).getChildAt(2));
            UiUtils.setDividerColor(dayPicker, color);
            UiUtils.setDividerColor(monthPicker, color);
            UiUtils.setDividerColor(yearPicker, color);

        } catch (Throwable e) {
            e.printStackTrace();
        }

        Calendar cal = new GregorianCalendar();
        cal.setTimeInMillis(mSelectedTime);
        // Calendar.MONTH is zero-based, as DatePicker expects, so it can be passed unchanged. init
        // also attaches the caller's change listener.
        mDatePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), mOnDateChangedListener);
        // Caps selection at the current moment, so future dates cannot be picked.
        mDatePicker.setMaxDate(System.currentTimeMillis());
    }

    private void initTimePicker() {
        mTimePicker = findViewById(R.id.picker_time_dialog);

        int color = UiUtils.getColorFromTheme(mContext, R.attr.colorAccent);
        // Tint the spinner dividers; the internal view hierarchy may differ between platform versions
        try {
            // Hour and minute are entries 0 and 2 of the inner layout, while the AM/PM spinner is
            // entry 1 of the outer layout.
            NumberPicker hourPicker = (NumberPicker) (((LinearLayout) (((LinearLayout) mTimePicker.getChildAt(0)).getChildAt(0))).getChildAt(0));
            NumberPicker minutePicker = (NumberPicker) (((LinearLayout) (((LinearLayout) mTimePicker.getChildAt(0)).getChildAt(0))).getChildAt(2));
            NumberPicker amPmPicker = (NumberPicker) (((LinearLayout) mTimePicker.getChildAt(0)).getChildAt(1));
            UiUtils.setDividerColor(hourPicker, color);
            UiUtils.setDividerColor(minutePicker, color);
            UiUtils.setDividerColor(amPmPicker, color);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Follows the device's 12- or 24-hour setting.
        mTimePicker.setIs24HourView(DateFormat.is24HourFormat(getContext()));
        mTimePicker.setCurrentHour(mSelectedHour);
        mTimePicker.setCurrentMinute(mSelectedMinute);

        // Attached after the starting hour and minute are set, so those setup calls do not report
        // a change to the caller.
        mTimePicker.setOnTimeChangedListener(mOnTimeChangedListener);
    }

    public DatePicker getDatePicker() {
        return mDatePicker;
    }

    public TimePicker getTimePicker() {
        return mTimePicker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_date_picker);
        // The callback runs before dismiss, so the listener can still read both pickers through
        // the getters.
        findViewById(R.id.action_dialog_date_picker).setOnClickListener(view -> {
            if (mOnDateSelectedListener != null) {
                mOnDateSelectedListener.onDateSet();
            }
            dismiss();
        });

        // Both pickers are set up whatever the mode, so a later show call only has to switch
        // visibility.
        initDatePicker();
        initTimePicker();
        if (mode == MODE_DATE) {
            mTimePicker.setVisibility(View.GONE);
            mDatePicker.setVisibility(View.VISIBLE);
        } else {
            mTimePicker.setVisibility(View.VISIBLE);
            mDatePicker.setVisibility(View.GONE);
        }
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.mOnDateSelectedListener = listener;
    }

    public void showDatePicker() {
        this.mode = MODE_DATE;
        // The views exist only after onCreate. Until then, visibility is left to onCreate, which
        // reads mode.
        if (this.mDatePicker != null) {
            mTimePicker.setVisibility(View.GONE);
            mDatePicker.setVisibility(View.VISIBLE);
        }
        show();
    }

    public void showTimePicker(int hour, int minute) {
        this.mode = MODE_TIME;
        if (this.mDatePicker != null) {
            mTimePicker.setVisibility(View.VISIBLE);
            mDatePicker.setVisibility(View.GONE);
        }
        // Before onCreate these values reach the picker through initTimePicker; afterwards they
        // are applied directly.
        mSelectedHour = hour;
        mSelectedMinute = minute;
        if (this.mTimePicker != null) {
            mTimePicker.setCurrentHour(mSelectedHour);
            mTimePicker.setCurrentMinute(mSelectedMinute);
        }
        show();
    }

    /**
     * Takes no arguments; implementations read the chosen values from getDatePicker and
     * getTimePicker.
     */
    public interface OnDateSelectedListener {
        void onDateSet();
    }

}
