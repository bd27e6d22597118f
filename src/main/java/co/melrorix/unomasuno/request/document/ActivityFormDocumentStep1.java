/*
 * Lets the user choose a document type from a list fetched from the server and hands the choice
 * back to the calling screen. onCreate reads the titles and an optional preselected type from the
 * extras, shows a progress dialog and requests the types. On success the "document_types" array is
 * parsed and paint fills the wheel and moves it to the preselected type. On error the screen
 * closes with a toast, and onNext returns the type under the wheel as "document_type" with
 * RESULT_OK.
 */
package co.melrorix.unomasuno.request.document;

import android.content.Intent;
import android.os.Bundle;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.FormWheelpickerActivity;
import co.melrorix.unomasuno.models.DocumentType;
import co.melrorix.unomasuno.network.Services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityFormDocumentStep1 extends FormWheelpickerActivity {

    /**
     * Stays null until the server response arrives, so paint does nothing before then.
     */
    ArrayList<DocumentType> documentTypes = null;
    /**
     * Type chosen on an earlier visit, passed in by the caller; it is used only to preselect a
     * wheel position.
     */
    DocumentType documentType=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        documentType = extras.getParcelable("document_type");
        setTitleForm(extras.getString("title"));
        setTitleToolbar(extras.getString("category_title"));
        getDocumentTypes();
    }

    @Override
    public void onNext() {
        // Wheel positions match list indices because paint hands this same list to setData.
        DocumentType type = documentTypes.get(getItemPosition());
        Intent data = new Intent();
        data.putExtra("document_type", type);
        setResult(RESULT_OK,data);
        finish();
    }

    private void getDocumentTypes() {
        // The dialog stays up until one of the two listeners below stops it.
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getDocumentTypes(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                AndroUI.getInstance().stopProgressDialog();
                // optJSONArray gives null rather than throwing when the key is missing or is not
                // an array.
                JSONArray arr = jsonObject.optJSONArray("document_types");
                documentTypes = (ArrayList<DocumentType>) DocumentType.getListFromJSONArray(arr);
                paint();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                AndroUI.getInstance().stopProgressDialog();
                // No result is set here, so the caller receives RESULT_CANCELED.
                finish();
                AndroUI.showToast(ActivityFormDocumentStep1.this, getString(R.string.an_error_has_ocurred));
            }
        });
    }

    private void paint() {
        if(documentTypes !=null) {
            setData(documentTypes);
            if(documentType !=null) {
                int position = indexOf(documentType, documentTypes);
                wheelPicker.setSelectedItemPosition(position, false);
            }
        }
    }
}
