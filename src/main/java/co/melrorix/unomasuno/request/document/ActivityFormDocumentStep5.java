/*
 * Wheel picker for gender that maps the stored codes "M" and "F" to positions 0 and 1 of the
 * genders string array and returns the chosen code as "gender".
 */
package co.melrorix.unomasuno.request.document;

import android.content.Intent;
import android.os.Bundle;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormWheelpickerActivity;

import java.util.Arrays;
import java.util.List;

public class ActivityFormDocumentStep5 extends FormWheelpickerActivity {

    List<String> genders;
    String gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleForm(R.string.which_gender);
        String[] arr = getResources().getStringArray(R.array.genders);
        Bundle extras = getIntent().getExtras();
        // Falls back to "M" when the caller passes no gender.
        gender = extras.getString("gender", "M");
        genders = Arrays.asList(arr);
        setTitleToolbar(extras.getString("category_title"));
        setData(genders);
        int pos = 0;
        // Any code other than "M", ignoring case, selects position 1; for example "f" or "X" both
        // give 1.
        if(!gender.equalsIgnoreCase("M")) {
            pos = 1;
        }
        wheelPicker.setSelectedItemPosition(pos);
    }

    @Override
    public void onNext() {
        // Reverse of the mapping above: position 0 gives "M" and any other position gives "F", so
        // R.array.genders must list its entries in that order.
        gender = (wheelPicker.getCurrentItemPosition() == 0) ? "M" : "F";
        Intent data = new Intent();
        data.putExtra("gender", gender);
        setResult(RESULT_OK,data);
        finish();
    }
}
