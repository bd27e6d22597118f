/*
 * Wheel picker for a lead's source. It loads the list from the server, preselects the source
 * passed in the "source" extra, and returns the chosen one under the same key with RESULT_OK. If
 * loading fails, it closes without setting a result.
 */
package co.melrorix.unomasuno.lead;

import android.content.Intent;
import android.os.Bundle;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormWheelpickerActivity;
import co.melrorix.unomasuno.models.Source;
import co.melrorix.unomasuno.network.Services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivitySelectSource extends FormWheelpickerActivity {

    Source source;
    List<Source> sources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleForm(R.string.select_source_lead);
        setTitleToolbar(R.string.source);

        // Expects an extras bundle to be present. The "source" value inside it may be null, which
        // paint handles by skipping preselection.
        source = getIntent().getExtras().getParcelable("source");
        getSources();
    }

    @Override
    public void onNext() {
        // Before the list loads, or when it is empty, Next does nothing.
        if (sources != null && !sources.isEmpty()) {
            final int currentItemPosition = wheelPicker.getCurrentItemPosition();
            // The wheel position is used directly as an index into sources, the list passed to
            // setData.
            final Source source = sources.get(currentItemPosition);
            setResult(source);
        }
    }

    private void setResult(Source source) {
        final Intent data = new Intent();
        final Bundle extras = new Bundle();
        extras.putParcelable("source", source);
        data.putExtras(extras);
        setResult(RESULT_OK, data);
        finish();
    }

    private void getSources() {
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getSources(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                final JSONArray array = response.optJSONArray("sources");
                sources = Source.getListFromJSONArray(array);
                // Painting waits for the server list, because both setData and preselection need
                // sources.
                paint();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                showToastError();
                // Closing without setResult gives the caller RESULT_CANCELED, so its current
                // source stays.
                finish();
            }
        });
    }

    private void paint() {
        if (sources != null) {
            setData(sources);
            if (source != null) {
                // indexOf looks up the passed source in the loaded list to find the wheel position
                // to preselect.
                int position = indexOf(source, sources);
                wheelPicker.setSelectedItemPosition(position);
            }
        }
    }
}
