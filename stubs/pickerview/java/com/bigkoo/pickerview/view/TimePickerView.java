/*
 * Replacement of PickerView's time picker: columns for the fields that the type flags show (year, month,
 * day, hour, minute, second), within a range of years, confirming with the chosen date.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final Calendar start, end;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

    /** type: which of year, month, day, hour, minute, second show; a hidden field keeps the date's value. */
    public TimePickerView(Context context, String title, boolean[] type, Calendar date, Calendar start,
                          Calendar end, OnTimeSelectListener listener) {
        super(context, title);
        this.listener = listener;
        this.start = start;
        this.end = end;
        Calendar shown = (Calendar) (date != null ? date : Calendar.getInstance()).clone();
        for (int k = 0; k < FIELDS.length; k++) {
            wheels[k] = addColumn();
            wheels[k].setVisibility(type[k] ? NumberPicker.VISIBLE : NumberPicker.GONE);
        }
        wheels[0].setMinValue(start != null ? start.get(Calendar.YEAR) : 1900);
        wheels[0].setMaxValue(end != null ? end.get(Calendar.YEAR) : 2100);
        wheels[1].setMinValue(1);
        wheels[1].setMaxValue(12);
        wheels[3].setMaxValue(23);
        wheels[4].setMaxValue(59);
        wheels[5].setMaxValue(59);
        wheels[0].setOnValueChangedListener((p, o, n) -> fitDays());
        wheels[1].setOnValueChangedListener((p, o, n) -> fitDays());
        setDate(shown);
    }

    public void setDate(Calendar date) {
        wheels[0].setValue(date.get(Calendar.YEAR));
        wheels[1].setValue(date.get(Calendar.MONTH) + 1);
        fitDays();
        wheels[2].setValue(date.get(Calendar.DAY_OF_MONTH));
        wheels[3].setValue(date.get(Calendar.HOUR_OF_DAY));
        wheels[4].setValue(date.get(Calendar.MINUTE));
        wheels[5].setValue(date.get(Calendar.SECOND));
    }

    private void fitDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
        wheels[2].setMinValue(1);
        wheels[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** The chosen date, moved into the range where it falls outside. */
    public Calendar getSelected() {
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        chosen.set(wheels[0].getValue(), wheels[1].getValue() - 1, wheels[2].getValue(),
                wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
        // Only the year wheel is limited by the range here, so a date outside it is moved to the
        // range's edge on confirm, where the library's wheels already stop at the first and last
        // month and day.
        if (start != null && chosen.before(start)) {
            chosen = (Calendar) start.clone();
        } else if (end != null && chosen.after(end)) {
            chosen = (Calendar) end.clone();
        }
        return chosen;
    }

    @Override
    public void returnData() {
        if (listener != null) {
            listener.onTimeSelect(getSelected().getTime(), confirm);
        }
    }
}
