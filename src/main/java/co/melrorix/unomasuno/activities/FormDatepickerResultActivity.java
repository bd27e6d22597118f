/*
 * Date picker started for a result: it reads the title, the starting date, whether to hide the
 * day, and the toolbar title from the intent's extras. When the user goes on, it returns the
 * chosen date under the key "date" with RESULT_OK and closes.
 */
package co.melrorix.unomasuno.activities;

import android.content.Intent;
import android.os.Bundle;

import java.util.Calendar;

public class FormDatepickerResultActivity extends FormDatepickerActivity {
    String title;
    Calendar date;
    boolean hideDay = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title");
            date = (Calendar)extras.getSerializable("date");
            hideDay = extras.getBoolean("hide_day", false);
            setTitleForm(title);
            setTitleToolbar(extras.getString("category_title"));
        }
        // Without a "date" extra the wheels keep their defaults: January, day wheel default,
        // current year.
        if (date != null) {
            setDate(date);
        }
        // With "hide_day" set, only month and year are picked, and getDate still reads the day
        // wheel's current day.
        if (hideDay) {
            hideDayWheelPicker();
        }
    }

    @Override public void onNext() {
        Intent intent = new Intent();
        // Calendar is Serializable, so the caller can read it back with getSerializableExtra under
        // the same "date" key used for the input.
        intent.putExtra("date", getDate());
        setResult(RESULT_OK, intent);
        finish();
    }
}
