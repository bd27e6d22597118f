/*
 * Schedules the next follow-up for a lead. The user picks a date, no earlier than today, and
 * writes a note. After validation the follow-up is posted to the server with the date converted to
 * yyyy-MM-dd. On success, the calendar's event editor opens with a one-hour event on that day at
 * the current time of day. When the calendar returns, an alert appears, and choosing yes returns
 * the lead to the caller. The lead comes from the "lead" extra.
 */
package co.melrorix.unomasuno.lead;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormDatepickerResultActivity;
import co.melrorix.unomasuno.ai_voice.IAVoiceUnomasunoActivity;
import co.melrorix.unomasuno.models.Lead;
import co.melrorix.unomasuno.network.Services;
import co.melrorix.unomasuno.views.FormLabelEditextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;
import com.gyros.androutils.Util;
import com.gyros.androutils.interfaces.YesNoDecisive;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class ActivityIAVoiceScheduleFollowing extends IAVoiceUnomasunoActivity {

    /**
     * Request code for the date form opened by goToFollowingDate.
     */
    private static final int REQUEST_CODE_DATE = 30;
    /**
     * Request code for the calendar editor. onActivityResult reacts to it whatever the result
     * code.
     */
    private static final int REQUEST_CODE_CALENDAR = 31;

    @BindView(R.id.formDate) FormLabelEditextView formDate;
    @BindView(R.id.formNote) FormLabelEditextView formNote;

    /**
     * Null when the "lead" extra is absent. createFollowing reads its id directly, so the caller
     * has to supply it.
     */
    Lead lead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ia_voice_schedule_following);

        ButterKnife.bind(this);

        setTitleToolbar(R.string.following);
        setRightTextToolbar(R.string.step_two_of_two);

        final Bundle extras = getIntent().getExtras();
        if (extras != null) lead = extras.getParcelable("lead");
    }

    @Override
    public void configureUI() {
        // Turns the note into a taller multi-line box with text aligned to the start, for
        // free-form notes.
        formNote.setHeightEdittext(150);
        formNote.setGravityEdittext(Gravity.START);
        formNote.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        formNote.setSingleLine(false);

        // The field cannot take focus in touch mode, so a tap opens the date picker instead of a
        // keyboard. Its text therefore always comes from onDateSet in dd-MM-yyyy form.
        formDate.getEdittext().setFocusableInTouchMode(false);
        formDate.getEdittext().setHint(R.string.format_date);
        formDate.getEdittext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerForDate();
            }
        });
    }

    @Override
    public void paint() {
        if (lead != null) {}
    }

    @Override
    public boolean validateForm() {
        // Both the date and the note must be non-empty. The date's format is guaranteed because
        // only the picker writes it.
        return !formDate.getText().isEmpty() && !formNote.getText().isEmpty();
    }

    @Override
    public void doAfterValidateForm() {
        createFollowing();
    }

    @Override
    public void onResultPhone(String phone) {
        super.onResultPhone(phone);
    }

    @Override
    public void onResultEmail(String email) {
        super.onResultEmail(email);
    }

    private void showDatePickerForDate() {
        String dateFormatString = formDate.getText();
        int dayOfMonth, month, year;
        Calendar c = Calendar.getInstance();
        // Text longer than four characters is parsed as the stored dd-MM-yyyy date. An empty field
        // opens the picker on today.
        if (dateFormatString.length() > 4) {
            c = Util.stringFormatToCalendar(dateFormatString, "dd-MM-yyyy");
        }
        dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        month = c.get(Calendar.MONTH);
        year = c.get(Calendar.YEAR);
        DatePickerDialog dialog;
        dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // A fresh Calendar for now has only year, month and day replaced. The picker's
                // month is zero-based, as Calendar.MONTH expects, so it is passed unchanged.
                final Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                formDate.setText(Util.calendarToFormat(c, "dd-MM-yyyy"));
            }
        }, year, month, dayOfMonth);

        // The minimum is ten seconds before now, so today stays selectable and earlier days are
        // blocked.
        dialog.getDatePicker().setMinDate(new Date().getTime() - 10000);
        dialog.show();
    }

    private void createFollowing() {
        final String leadId = lead.getId();
        // The server receives yyyy-MM-dd. A field in dd-MM-yyyy form is reordered with the same
        // day, month and year, so a two-digit day first becomes the last two digits.
        final String date = Util.dateFromFormatToFormat(formDate.getText(), "dd-MM-yyyy", "yyyy-MM-dd");
        final String note = formNote.getText();

        // The progress dialog started here is stopped in both the success and the error callback.
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).createFollowing(leadId, date, note, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                // The calendar step runs only after the server has accepted the follow-up.
                addToCalendar();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    // The raw response body is shown as the toast, decoded with the platform
                    // default charset. Errors with no response, such as no connection, get the
                    // generic error toast.
                    String json = new String(response.data);
                    showToast(json);
                } else showToastError();
            }
        });
    }

    /**
     * Opens the date form with the field's parsed date, or today when the field holds four
     * characters or fewer.
     */
    private void goToFollowingDate() {
        String dateFormatString = formDate.getText();
        final Intent i = new Intent(this, FormDatepickerResultActivity.class);
        i.putExtra("title", getString(R.string.date_new_following));
        i.putExtra("category_title", getString(R.string.following));

        if (dateFormatString.length() > 4) {
            i.putExtra("date", Util.stringFormatToCalendar(dateFormatString, "dd-MM-yyyy"));
        } else i.putExtra("date", Calendar.getInstance());

        startActivityForResult(i, REQUEST_CODE_DATE);
    }

    /**
     * Returns the lead under "lead_reference", while onCreate reads it from "lead".
     */
    private void returnReference() {
        final Intent data = new Intent();
        final Bundle extras = new Bundle();
        extras.putParcelable("lead_reference", lead);
        data.putExtras(extras);
        setResult(RESULT_OK, data);
        finish();
    }

    private void addToCalendar() {
        String title = formNote.getText();
        // The title is the note, with ". " and the lead's name added when a name exists. For
        // example, note "Call back" and name N give "Call back. N".
        title += lead != null && lead.getName() != null ? ". " + lead.getName() : "";

        String date = formDate.getText();

        final Calendar current = Calendar.getInstance();
        final Calendar begin = Util.stringFormatToCalendar(date, "dd-MM-yyyy");
        // Hour and minute are copied from now, so the event starts on the chosen day at the
        // current time of day.
        begin.set(Calendar.HOUR_OF_DAY, current.get(Calendar.HOUR_OF_DAY));
        begin.set(Calendar.MINUTE, current.get(Calendar.MINUTE));

        // Cloning keeps begin unchanged while end moves one hour later.
        final Calendar end = (Calendar) begin.clone();
        end.add(Calendar.HOUR, 1);

        // ACTION_EDIT with the event item type opens a calendar editor filled with these values,
        // where the user saves or discards the event.
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra(CalendarContract.Events.TITLE, title);
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin.getTimeInMillis());
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getTimeInMillis());
        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
        startActivityForResult(intent, REQUEST_CODE_CALENDAR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The alert appears whether the user saved or cancelled the event. Only "yes" returns the
        // lead; "no" leaves the user on this screen.
        if (requestCode == REQUEST_CODE_CALENDAR) {
            final String title = getString(R.string.following);
            final String message = getString(R.string.the_next_following_date_saved);
            AndroUI.showAlertMessage(this, title, message, new YesNoDecisive() {
                @Override
                public void actionYes() {
                    returnReference();
                }

                @Override
                public void actionNo() {

                }
            });
        }
    }
}
