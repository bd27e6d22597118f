package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WheelPicker library's year wheel: a small working view written from this
 * app's callers. It shows the years from 1900 to its last year (2100 until setYearEnd).
 */
public class WheelYearPicker extends WheelPicker {

    private static final int YEAR_START = 1900;
    private int yearEnd = 2100;

    public WheelYearPicker(Context context) {
        this(context, null);
    }

    public WheelYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateYears();
    }

    /**
     * The chosen year stays, or becomes the last year when it is past it.
     */
    public void setYearEnd(int yearEnd) {
        this.yearEnd = yearEnd;
        updateYears();
    }

    public void setSelectedYear(int year) {
        setSelectedItemPosition(year - YEAR_START);
    }

    public int getCurrentYear() {
        return YEAR_START + getCurrentItemPosition();
    }

    private void updateYears() {
        List<Integer> years = new ArrayList<>();
        for (int year = YEAR_START; year <= yearEnd; year++) {
            years.add(year);
        }
        setData(years);
    }
}
