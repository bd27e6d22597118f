package co.melrorix.unomasuno.requests;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnomasunoActivity;
import co.melrorix.unomasuno.lead.ListLeadsFilteredActivity;
import co.melrorix.unomasuno.views.FormLabelEditextView;

import com.gyros.androutils.Util;

import java.util.Calendar;

/**
 * Advanced search form: date range, names, surnames, document and request number. Started for a
 * result by FragmentRequests, it returns the filters under the keys it was given (no extras clears
 * them). Started with the action "activity_search", it opens ListLeadsFilteredActivity with the
 * dates as yyyy-MM-dd text, names and surnames.
 */
public class AdvancedSearchActivity extends UnomasunoActivity {

    private static final String ACTION_SEARCH = "activity_search";

    FormLabelEditextView formDateFrom;
    FormLabelEditextView formDateTo;
    FormLabelEditextView formNames;
    FormLabelEditextView formSurnames;
    FormLabelEditextView formDocument;
    FormLabelEditextView formNumberRequest;

    Calendar dateFrom;
    Calendar dateTo;
    boolean searchLeads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_search);

        showToolbarBack();
        setTitleToolbar(R.string.advanced_search);

        formDateFrom = findViewById(R.id.formDateFrom);
        formDateTo = findViewById(R.id.formDateTo);
        formNames = findViewById(R.id.formNames);
        formSurnames = findViewById(R.id.formSurnames);
        formDocument = findViewById(R.id.formDocument);
        formNumberRequest = findViewById(R.id.formNumberRequest);

        searchLeads = ACTION_SEARCH.equals(getIntent().getAction());
        // Leads without request have no document or request number, and there is nothing to clear.
        if (searchLeads) {
            formDocument.setVisibility(View.GONE);
            formNumberRequest.setVisibility(View.GONE);
            findViewById(R.id.buttonClear).setVisibility(View.GONE);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            setDateFrom((Calendar) extras.getSerializable("date_from"));
            setDateTo((Calendar) extras.getSerializable("date_to"));
            formNames.setText(extras.getString("names"));
            formSurnames.setText(extras.getString("surnames"));
            formDocument.setText(extras.getString("number_document"));
            formNumberRequest.setText(extras.getString("number_request"));
        }

        // Dates come only from the picker, as on the follow-up screen.
        configureDate(formDateFrom, true);
        configureDate(formDateTo, false);
    }

    private void configureDate(FormLabelEditextView form, final boolean from) {
        form.getEdittext().setFocusableInTouchMode(false);
        form.getEdittext().setHint(R.string.format_date);
        form.getEdittext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(from);
            }
        });
    }

    private void showDatePicker(final boolean from) {
        Calendar c = from ? dateFrom : dateTo;
        if (c == null) {
            c = Calendar.getInstance();
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, dayOfMonth);
                if (from) {
                    setDateFrom(picked);
                } else {
                    setDateTo(picked);
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void setDateFrom(Calendar date) {
        dateFrom = date;
        formDateFrom.setText(date == null ? "" : Util.calendarToFormat(date, "dd-MM-yyyy"));
    }

    private void setDateTo(Calendar date) {
        dateTo = date;
        formDateTo.setText(date == null ? "" : Util.calendarToFormat(date, "dd-MM-yyyy"));
    }

    /**
     * Empty text goes out as null, which leaves that filter out of the search.
     */
    private static String valueOf(FormLabelEditextView form) {
        String text = form.getText().trim();
        return text.isEmpty() ? null : text;
    }

    public void onSearch(View view) {
        if (searchLeads) {
            Intent intent = new Intent(this, ListLeadsFilteredActivity.class);
            intent.putExtra("date_from", dateFrom == null ? null : Util.calendarToFormat(dateFrom, "yyyy-MM-dd"));
            intent.putExtra("date_to", dateTo == null ? null : Util.calendarToFormat(dateTo, "yyyy-MM-dd"));
            intent.putExtra("names", valueOf(formNames));
            intent.putExtra("surnames", valueOf(formSurnames));
            startActivity(intent);
        } else {
            Intent data = new Intent();
            data.putExtra("date_from", dateFrom);
            data.putExtra("date_to", dateTo);
            data.putExtra("names", valueOf(formNames));
            data.putExtra("surnames", valueOf(formSurnames));
            data.putExtra("number_document", valueOf(formDocument));
            data.putExtra("number_request", valueOf(formNumberRequest));
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * A result without extras tells FragmentRequests to clear every filter; it still reads the
     * data intent, so one is given.
     */
    public void onClear(View view) {
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
