/*
 * Base screen for picking a date with three wheels: month, day and year. The month and year wheels
 * feed the day wheel through listeners, so it always lists the days of the chosen month, leap
 * years included. getDate reads the three wheels into a Calendar and setDate does the reverse. The
 * next button calls onNext, an empty hook that subclasses override to use the date. The theme
 * colours are applied from onPostCreate, after ButterKnife has bound the views used here.
 */
package co.melrorix.unomasuno.activities;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.UnomasunoActivity;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelDayPicker;
import com.aigestudio.wheelpicker.widgets.WheelYearPicker;

import java.util.Calendar;

@SuppressWarnings("ALL")

public class FormDatepickerActivity extends UnomasunoActivity {

    @BindView(R.id.titleFormEdittext) public TextView textTitle;
    @BindView(R.id.descriptionFormEdittext) public TextView textDescription;
    @BindView(R.id.guidelineStart) Guideline guidelineStart;
    @BindView(R.id.guidelineEnd) Guideline guidelineEnd;
    ConstraintLayout.LayoutParams paramsStart, paramsEnd;
    @BindView(R.id.wheelPickerMonth) WheelPicker wheelPickerMonth;
    @BindView(R.id.wheelDayPicker) WheelDayPicker wheelDayPicker;
    @BindView(R.id.wheelYearPicker) WheelYearPicker wheelYearPicker;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_datepicker);
        ButterKnife.bind(this);

        showToolbarBack();
        // The month wheel's position is zero-based and the day wheel's month is one-based, so
        // position 0 is paired with month 1.
        wheelPickerMonth.setSelectedItemPosition(0, false);
        wheelDayPicker.setMonth(1);
        wheelPickerMonth.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Position 1 becomes month 2, so the day wheel shows February's days for the
                // current year.
                wheelDayPicker.setMonth(position + 1);
            }
        });
        Calendar calendar = Calendar.getInstance();
        // The year wheel ends at the current year, so no future year can be picked, and it starts
        // there.
        wheelYearPicker.setYearEnd(calendar.get(Calendar.YEAR));
        wheelYearPicker.setSelectedYear(calendar.get(Calendar.YEAR));
        wheelYearPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Passing the year lets the day wheel count February's days for leap years.
                wheelDayPicker.setYear(wheelYearPicker.getCurrentYear());
            }
        });

        paramsStart = (ConstraintLayout.LayoutParams)guidelineStart.getLayoutParams();
        paramsEnd = (ConstraintLayout.LayoutParams)guidelineEnd.getLayoutParams();
    }

    @Override public void applyCustomTheme() {
        super.applyCustomTheme();
        UnoMasUnoApplication.setColorImageButtonBorder(this, R.id.fab);
        textTitle.setTextColor(UnoMasUnoApplication.theme.getColorText());
        textDescription.setTextColor(UnoMasUnoApplication.theme.getColorText());

        wheelDayPicker.setItemTextColor(UnoMasUnoApplication.theme.getColorText());
        wheelDayPicker.setSelectedItemTextColor(UnoMasUnoApplication.theme.getColorAccent());
        wheelPickerMonth.setItemTextColor(UnoMasUnoApplication.theme.getColorText());
        wheelPickerMonth.setSelectedItemTextColor(UnoMasUnoApplication.theme.getColorAccent());
        wheelYearPicker.setItemTextColor(UnoMasUnoApplication.theme.getColorText());
        wheelYearPicker.setSelectedItemTextColor(UnoMasUnoApplication.theme.getColorAccent());
    }

    /**
     * Moves both guidelines to the middle of the layout and removes the day wheel with GONE. The
     * null check makes it do nothing if the views are not bound yet.
     */
    public void hideDayWheelPicker() {
        if (wheelDayPicker != null) {
            ConstraintLayout.LayoutParams parms = (ConstraintLayout.LayoutParams)guidelineStart.getLayoutParams();
            parms.guidePercent = 0.5f;
            guidelineStart.setLayoutParams(parms);
            parms = (ConstraintLayout.LayoutParams)guidelineEnd.getLayoutParams();
            parms.guidePercent = 0.5f;
            guidelineEnd.setLayoutParams(parms);
            wheelDayPicker.setVisibility(View.GONE);
        }
    }

    public void setTitleForm(String title) {
        textTitle.setText(title);
    }

    public void setTitleForm(int title) {
        setTitleForm(getString(title));
    }

    /**
     * A null description hides the view with GONE, so it takes no space.
     */
    public void setDescriptionForm(String description) {
        if (description != null) {
            textDescription.setVisibility(View.VISIBLE);
            textDescription.setText(description);
        } else {
            textDescription.setVisibility(View.GONE);
        }
    }

    public void setDescriptionForm(int description) {
        setDescriptionForm(getResources().getString(description));
    }

    public void setTitleStep(String text) {
        setRightTextToolbar(text);
    }

    public void setTitleStep(int text) {
        setRightTextToolbar(text);
    }

    /**
     * Starts from the current moment, so the time-of-day fields keep their present values. The
     * month position is used as-is, since it matches Calendar's zero-based MONTH: position 1 with
     * day 15 gives February 15 of the selected year.
     */
    public Calendar getDate() {
        Calendar calendar = Calendar.getInstance();

        int month = wheelPickerMonth.getCurrentItemPosition();
        int year = wheelYearPicker.getCurrentYear();
        int day = wheelDayPicker.getCurrentDay();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        return calendar;
    }

    /**
     * Calendar.MONTH is zero-based, which matches the month wheel's positions. Selecting in code
     * tells no listener, so the day wheel is given the year and month itself.
     */
    public void setDate(Calendar calendar) {
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);
        wheelYearPicker.setSelectedYear(year);
        wheelPickerMonth.setSelectedItemPosition(month, false);
        // Year and month go to the day wheel before the day is selected, so the day is chosen from
        // that month's list.
        wheelDayPicker.setYear(year);
        wheelDayPicker.setMonth(month + 1);
        wheelDayPicker.setSelectedDay(day);
    }

    /**
     * Entry point for the layout's onClick attribute; the View is not used.
     */
    public void onNextButton(View view) {
        onNext();
    }

    /**
     * Empty hook; subclasses override it to act on the chosen date.
     */
    public void onNext() {

    }
}
