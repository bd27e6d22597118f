package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for the WheelPicker library's day wheel: a small working view written from this app's
 * callers. It shows the days 1 to the last of its month (1-based) and year, starting on January 1
 * of the current year.
 */
public class WheelDayPicker extends WheelPicker {

    private int year = Calendar.getInstance().get(Calendar.YEAR);
    private int month = 1;

    public WheelDayPicker(Context context) {
        this(context, null);
    }

    public WheelDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateDays();
    }

    public void setMonth(int month) {
        this.month = month;
        updateDays();
    }

    public void setYear(int year) {
        this.year = year;
        updateDays();
    }

    public int getCurrentDay() {
        return getCurrentItemPosition() + 1;
    }

    public void setSelectedDay(int day) {
        setSelectedItemPosition(day - 1);
    }

    // The chosen day stays, or becomes the month's last day when the month is shorter.
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        List<Integer> days = new ArrayList<>();
        for (int day = 1; day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            days.add(day);
        }
        setData(days);
    }
}
