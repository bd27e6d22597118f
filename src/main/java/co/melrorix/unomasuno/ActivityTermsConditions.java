/*
 * Shows the terms and conditions in a web view and reports the user's answer back to the activity
 * that started it. On creation it reads the is_login extra, sets up the web view and fetches the
 * terms from the server, with a progress dialog shown until the request answers. Every exit goes
 * through backToLoginActivity: back, either answer button, or a failed request. That method
 * returns RESULT_OK with the accepted and is_login extras and then finishes.
 */
package co.melrorix.unomasuno;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.network.Services;
import co.melrorix.unomasuno.utils.UnomasunoBrowser;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivityTermsConditions extends UnomasunoActivity {

    @BindView(R.id.webViewTerms) WebView webViewTerms;

    private boolean isLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);
        ButterKnife.bind(this);
        showToolbarBack();
        setTitleToolbar(R.string.terms_and_conditions);

        Bundle bundle = getIntent().getExtras();
        // The starting intent must carry an extras bundle; is_login reads as false when the key is
        // absent.
        isLogin = bundle.getBoolean("is_login");

        configureWebView();
        getTermsAndConditions();

        // Outside the login flow the answer buttons are hidden, so the only way out is back, which
        // reports accepted=false.
        if (!isLogin) {
            findViewById(R.id.buttonsContainer).setVisibility(View.GONE);
        }
    }

    private void configureWebView() {
        webViewTerms.setWebViewClient(new UnomasunoBrowser());
        webViewTerms.setWebViewClient(new UnomasunoBrowser());
        webViewTerms.getSettings().setJavaScriptEnabled(true);
        webViewTerms.getSettings().setBuiltInZoomControls(false);
        webViewTerms.getSettings().setAllowFileAccess(true);
        webViewTerms.getSettings().setSaveFormData(true);
        webViewTerms.getSettings().setSupportZoom(true);
        webViewTerms.getSettings().setDefaultTextEncodingName("utf-8");
    }

    public void onBack(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back counts as a refusal but keeps the origin flag, so a refusal from the login flow is
        // still posted to the server by LoginActivity.
        backToLoginActivity(false, isLogin);
    }

    /**
     * The result code is RESULT_OK on every path; the answer travels only in the accepted extra.
     */
    private void backToLoginActivity(boolean accepted, boolean isFromLogin) {
        Intent intent = new Intent();
        intent.putExtra("accepted", accepted);
        intent.putExtra("is_login", isFromLogin);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void getTermsAndConditions() {
        AndroUI.getInstance().startProgressDialog(this);
        Map<String, String> parameters = new HashMap<String, String>();
        Services.getInstance(this).getTermsAndConditions(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                // A response without a terms field yields an empty string, so the web view gets
                // empty content rather than null.
                String termsString = response.optString("terms", "");
                loadHtml(webViewTerms, termsString);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                // is_login is forced to false here whatever the origin, so LoginActivity sends
                // nothing to the server after a failed fetch.
                backToLoginActivity(false, false);
            }
        });
    }

    public void onNoAgree(View v) {
        backToLoginActivity(false, isLogin);
    }

    public void onYesAgree(View v) {
        backToLoginActivity(true, isLogin);
    }
}
