/*
 * Base activity for the app's screens, which applies the theme colours once the subclass's
 * onCreate has built its layout, because applyCustomTheme runs from onPostCreate. The showToolbar
 * methods store the toolbar field that applyCustomTheme and setBackgroundToolbarTransparent later
 * read, so they must run in onCreate for the toolbar texts to be themed. Every navigation helper
 * starts the next screen and then finishes this one, so Back does not return here.
 * createRequesttIfNeccesary works on the current lead held by the Unomasuno singleton and makes
 * sure its request exists on the server before running a follow-up step.
 */
package co.melrorix.unomasuno;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.Lead;
import co.melrorix.unomasuno.models.Requestt;
import co.melrorix.unomasuno.models.Unomasuno;
import co.melrorix.unomasuno.models.Vehicle;
import co.melrorix.unomasuno.network.Services;
import co.melrorix.unomasuno.request.form.economics.ActivityEconomics;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONObject;

public class UnomasunoActivity extends AppCompatActivity {
    public Toolbar toolbar = null;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs after onCreate, so views are bound and any toolbar is set up before the theme colours
     * are applied.
     */
    @Override protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        applyCustomTheme();
    }

    public void goToMainActivity(String key, Form form) {
        Intent start_new_activity = new Intent(UnomasunoActivity.this, ActivityMain.class);
        start_new_activity.putExtra(key, form);
        startActivity(start_new_activity);
        finish();
    }

    public void applyCustomTheme() {
        CoordinatorLayout coordinator = findViewById(R.id.coordinatorLayout);
        if (coordinator != null) {
            coordinator.setBackgroundColor(UnoMasUnoApplication.theme.getColorBackground());
        }
        // When a toolbar was found, the layout must also hold both top-bar text views, because the
        // cast results are used without a null check.
        if (toolbar != null) {
            ((TextView)findViewById(R.id.textTitleTopBar)).setTextColor(UnoMasUnoApplication.theme.getColorText());
            ((TextView)findViewById(R.id.textRightTopBar)).setTextColor(UnoMasUnoApplication.theme.getColorText());
        }
    }

    public void goToMainActivity(String key, Vehicle vehicle) {
        Intent start_new_activity = new Intent(UnomasunoActivity.this, ActivityMain.class);
        start_new_activity.putExtra(key, vehicle);
        startActivity(start_new_activity);
        finish();
    }

    /**
     * Builds a modal dialog from a custom layout. Each button dismisses the dialog first and then
     * runs its listener, and a null listener only dismisses. The second button is wired only when
     * its text is non-null; otherwise it keeps whatever the layout defines.
     */
    public static void showAlertImageDialog(Context context, String title, String textButtonPositive, String textButtonPositive2, final View.OnClickListener actionPositive, final View.OnClickListener actionPositive2, final View.OnClickListener actionNegative) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_alert_view, null);
        final AlertDialog alertD = new AlertDialog.Builder(context, R.style.MyDialogTheme).create();

        TextView textTitle = dialogView.findViewById(R.id.textViewTitle);
        Button buttonPositive = dialogView.findViewById(R.id.buttonPositiveCenter);
        Button buttonPositive2 = dialogView.findViewById(R.id.buttonPositiveCenter2);
        ImageButton imageButtonBack = dialogView.findViewById(R.id.imageButtonClose);

        textTitle.setText(title);
        buttonPositive.setText(textButtonPositive);
        buttonPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertD.dismiss();
                if (actionPositive != null) {
                    actionPositive.onClick(v);
                }
            }
        });
        if (textButtonPositive2 != null) {
            buttonPositive2.setText(textButtonPositive2);
            buttonPositive2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertD.dismiss();
                    if (actionPositive2 != null) {
                        actionPositive2.onClick(v);
                    }
                }
            });
        }
        imageButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertD.dismiss();
                if (actionNegative != null) {
                    actionNegative.onClick(v);
                }
            }
        });
        alertD.setView(dialogView);
        // Not cancelable, so Back and outside taps do nothing and only the three buttons close the
        // dialog.
        alertD.setCancelable(false);
        alertD.show();
        // The window exists only once the dialog is shown, so this step must follow show(); the
        // transparent window background leaves only the inflated layout's own background drawn.
        Objects.requireNonNull(alertD.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void goToMainActivity() {
        Intent start_new_activity = new Intent(UnomasunoActivity.this, ActivityMain.class);
        startActivity(start_new_activity);
        finish();
    }

    /**
     * Same as the two-argument form with checkLead true.
     */
    public void goToMainActivity(int tabSelected) {
        goToMainActivity(tabSelected, true);
    }

    public void goToMainActivity(int tabSelected, boolean checkLead) {
        Intent start_new_activity = new Intent(UnomasunoActivity.this, ActivityMain.class);
        start_new_activity.putExtra("tab_selected", tabSelected);
        start_new_activity.putExtra("check_for_old_lead", checkLead);
        startActivity(start_new_activity);
        finish();
    }

    public void goToEconomicActivities() {
        // With CLEAR_TOP and SINGLE_TOP, an ActivityEconomics already in the task has the
        // activities above it removed and receives this intent instead of being created again.
        Intent start_new_activity = new Intent(UnomasunoActivity.this, ActivityEconomics.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(start_new_activity);
        finish();
    }

    /**
     * setSupportActionBar makes getSupportActionBar non-null, so the calls after it are only
     * reached when the layout has a toolbar.
     */
    public void showToolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    public void showToolbarBack() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_back_white, null);
            if (drawable != null) {
                // SRC_ATOP paints the theme text colour over the arrow's opaque pixels only,
                // keeping its shape and transparency.
                drawable.setColorFilter(UnoMasUnoApplication.theme.getColorText(), PorterDuff.Mode.SRC_ATOP);
                getSupportActionBar().setHomeAsUpIndicator(drawable);
            }
            // The up arrow shown here sends android.R.id.home, which onOptionsItemSelected turns
            // into Back.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Also stores the toolbar field, so later theming and transparency calls act on it.
     */
    public void setControlNormalToolbar(int colorText) {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitleTextColor(colorText);
        }
    }

    public void setBackgroundToolbarTransparent() {
        // Does nothing until one of the toolbar methods has found a toolbar.
        if (toolbar != null) {
            toolbar.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setTitleToolbar(String title) {
        TextView textView = ButterKnife.findById(this, R.id.textTitleTopBar);
        if (textView != null) {
            textView.setText(title);
        }
    }

    public void setTitleToolbar(int title) {
        TextView textView = ButterKnife.findById(this, R.id.textTitleTopBar);
        if (textView != null) {
            textView.setText(getString(title));
        }
    }

    public void setRightTextToolbar(String title) {
        TextView textView = ButterKnife.findById(this, R.id.textRightTopBar);
        if (textView != null) {
            if (title != null) {
                textView.setText(title);
                textView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE hides the text but keeps its space, so the title does not shift.
                textView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setRightTextToolbar(int title) {
        setRightTextToolbar(getString(title));
    }

    public void setTitleStep(int stepCurrent, int totalSteps) {
        // For example, step 2 of 5 shows "2/5" on the right of the top bar.
        setRightTextToolbar(stepCurrent + "/" + totalSteps);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Takes a View so a layout's onClick attribute can call it directly.
     */
    public void onBackPressed(View view) {
        onBackPressed();
    }

    public static void showSnackBar(View view, String msg, int duration) {
        Snackbar.make(view, msg, duration).show();
    }

    public void showSnackBar(String msg, int duration) {
        // android.R.id.content is the root of this activity's content, used as the snackbar's
        // anchor.
        showSnackBar(findViewById(android.R.id.content), msg, duration);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the HTML in the web view. It goes in base64, so a '#' or '%' in it is read as text,
     * not as part of a URL; the charset in the MIME type sets how it is decoded.
     */
    public void loadHtml(WebView webView, String html) {
        webView.loadData(Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING),
                "text/html; charset=utf-8", "base64");
    }

    public void showToastError() {
        showToast(getString(R.string.error_connection));
    }

    /**
     * Runs atFinishCreated at once when the current lead's request already exists on the server.
     * Otherwise it creates the request, stores the reply in that same request object and then runs
     * the callback. On error, the callback is not run and only a toast with the message is shown.
     * The singleton must already hold a current lead that has a request.
     */
    public void createRequesttIfNeccesary(final Runnable atFinishCreated) {
        final Lead leadCurrent = Unomasuno.getInstance().getLeadCurrent();
        final Requestt requestt = leadCurrent.getRequestt();
        if (requestt.wasCreatedInServer()) {
            if (atFinishCreated != null) {
                atFinishCreated.run();
            }
        } else {
            // The progress dialog is stopped in both the success and the error listener.
            AndroUI.getInstance().startProgressDialog(this);
            Services.getInstance(this).createRequest(leadCurrent.getId(), new Response.Listener<JSONObject>() {
                @Override public void onResponse(JSONObject response) {
                    AndroUI.getInstance().stopProgressDialog();

                    // optJSONObject gives null instead of throwing when the reply has no "request"
                    // object.
                    JSONObject jsonObjectRequest = response.optJSONObject("request");
                    requestt.updateFromJSONObject(jsonObjectRequest);

                    if (atFinishCreated != null) {
                        atFinishCreated.run();
                    }
                }
            }, new Response.ErrorListener() {
                @Override public void onErrorResponse(VolleyError error) {
                    String message = Services.getStringDataFromVolleyError(error);
                    AndroUI.getInstance().stopProgressDialog();
                    showToast(message);
                }
            });
        }
    }

    public boolean isActivityForResult() {
        // getCallingActivity is non-null only when this activity was started with
        // startActivityForResult.
        return this.getCallingActivity() != null;
    }
}
