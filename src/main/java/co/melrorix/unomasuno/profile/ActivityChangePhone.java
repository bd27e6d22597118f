/*
 * Reuses the single-field form screen to edit the user's phone number, prefilled from the cached
 * user. The onNext hook sends the trimmed text through Services.updateCellphone. On success the
 * cached user is refreshed from the response's user object and the screen closes. On failure a
 * toast is shown and the screen stays open.
 */
package co.melrorix.unomasuno.profile;

import android.os.Bundle;
import android.text.InputType;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormEdittextActivity;
import co.melrorix.unomasuno.models.Unomasuno;
import co.melrorix.unomasuno.network.Services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import org.json.JSONObject;

public class ActivityChangePhone extends FormEdittextActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getIntent().getExtras();
        setTitleForm(getString(R.string.telephone_number));
        setTitleToolbar(R.string.my_profile);

        // The phone input class brings up the phone-number keypad.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        setText(Unomasuno.getInstance().getUser().getPhone());


    }

    private void savePhoneNumber(){
        AndroUI.getInstance().startProgressDialog(this);
        // Trimming drops leading and trailing spaces, so " 555 1234 " is sent as "555 1234".
        String phone = getText().toString().trim();

        Services.getInstance(this).updateCellphone(phone, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();

                // optJSONObject returns null when "user" is missing or is not an object, and that
                // null is passed on to updateFromJSONObject as is.
                JSONObject userJson = response.optJSONObject("user");
                Unomasuno.getInstance().getUser().updateFromJSONObject(userJson);
                showToast(getString(R.string.phone_changed));
                // The keyboard is hidden before finish so it does not stay over the screen that
                // returns.
                AndroUI.hideKeyboard(ActivityChangePhone.this,editText);

                ActivityChangePhone.this.finish();
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Services.getStringDataFromVolleyError(error);
                AndroUI.getInstance().stopProgressDialog();

                String message = getString(R.string.error_to_try_change_password);
                AndroUI.showToast(ActivityChangePhone.this, message);

            }
        });
    }

    @Override
    public void onNext() {
        savePhoneNumber();
    }
}
