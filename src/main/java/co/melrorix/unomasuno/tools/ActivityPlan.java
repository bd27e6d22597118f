/*
 * Shows one financial plan: its name and bank name in two text views, and its full description as
 * HTML in a WebView, with a share action. onCreate takes the plan and bank name from the launch
 * extras, fills the text views, configures the WebView and only then requests the full plan by id.
 * The success callback swaps financialPlan for the server copy and loads its description.
 * onSharePlan sends the current plan's share text through the system chooser.
 */
package co.melrorix.unomasuno.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.UnomasunoActivity;
import co.melrorix.unomasuno.models.FinancialPlan;
import co.melrorix.unomasuno.network.Services;
import co.melrorix.unomasuno.utils.UnomasunoBrowser;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import org.json.JSONObject;

public class ActivityPlan extends UnomasunoActivity {

    @BindView(R.id.namePlan)
    TextView textPlan;
    @BindView(R.id.nameBank)
    TextView textBank;
    @BindView(R.id.imgMore)
    ImageView imgMore;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * Starts as the parcelable from the extras and is replaced by the server copy on success;
     * sharing uses whichever is current.
     */
    FinancialPlan financialPlan;
    String bankName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_plan);
        ButterKnife.bind(this);
        showToolbarBack();
        // Extras are required here: a null bundle or a missing "financial_plan" entry makes the
        // following lines throw.
        final Bundle extras = getIntent().getExtras();
        financialPlan = extras.getParcelable("financial_plan");
        // A missing bank name shows as empty text and also becomes an empty share subject.
        bankName = extras.getString("bank_name", "");
        textBank.setText(bankName);
        textPlan.setText(financialPlan.getName());
        // The WebView settings are applied before the request starts, so they are in place when
        // loadHtml runs.
        configureUI();
        getFinancialPlan();
    }

    @Override
    public void applyCustomTheme() {
        super.applyCustomTheme();
        textBank.setTextColor(UnoMasUnoApplication.theme.getColorText());
        textPlan.setTextColor(UnoMasUnoApplication.theme.getColorText());
        imgMore.setColorFilter(UnoMasUnoApplication.theme.getColorAccent());
    }

    private void configureUI(){
        // JavaScript, zoom, file access and form saving are all switched on for the loaded
        // description. Page navigation callbacks go to UnomasunoBrowser.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new UnomasunoBrowser());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // An anonymous subclass with no overrides, so every callback keeps WebChromeClient's
        // default behaviour.
        webView.setWebChromeClient( new WebChromeClient() {} );
    }

    private void getFinancialPlan(){
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getFinancialPlan(financialPlan.getId()
                , new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject responseJson) {
                        AndroUI.getInstance().stopProgressDialog();
                        // The "plan" object from the response becomes the new financialPlan, and
                        // its description is rendered through the inherited loadHtml.
                        financialPlan = new FinancialPlan(responseJson.optJSONObject("plan"));
                        loadHtml(webView, financialPlan.getDescription());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        AndroUI.getInstance().stopProgressDialog();
                        // On failure a plan-specific error message is shown and the screen closes.
                        showToast(getString(R.string.error_to_try_financial_plan_detail));
                        finish();
                    }
                });
    }

    /**
     * Takes a View so it can serve as a click handler; the view itself is not used.
     */
    public void onSharePlan(View view){
        sharePlan(financialPlan);
    }

    /**
     * Builds a plain-text ACTION_SEND with the bank name as subject and the plan's share text as
     * body, wrapped in a chooser titled by share_way.
     */
    private void sharePlan(FinancialPlan plan){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, bankName);
        sendIntent.putExtra(Intent.EXTRA_TEXT, plan.getDescriptionShare());
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_way)));
    }
}
