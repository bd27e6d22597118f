/*
 * Shows the server's digital authorization page in a WebView and lets the user accept it or share
 * its address. Accepting sets RESULT_OK with an empty intent and finishes; AuthorizationActivity
 * answers that result by opening the signature screen. The page is loaded in applyCustomTheme
 * rather than in onCreate.
 */
package co.melrorix.unomasuno.request.authorization;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.UnomasunoActivity;
import co.melrorix.unomasuno.network.Services;

public class SeeDigitalAtuhorizationActivity extends UnomasunoActivity {

    @BindView(R.id.webView)
    WebView webView;

    /**
     * Built once from Services.HOST_URL; it is both the page loaded and the text shared.
     */
    public static final String URL_DIGITAL_AUTHORIZATION = Services.HOST_URL + "authorization/digital";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_digital_authorization);
        ButterKnife.bind(this);
        showToolbarBack();
        setTitleToolbar(R.string.auth_100_digital);
        configureUI();
    }

    @Override
    public void applyCustomTheme() {
        super.applyCustomTheme();
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.loadUrl(URL_DIGITAL_AUTHORIZATION);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);

        Drawable icon = VectorDrawableCompat.create(getResources(), R.drawable.ic_share_black_24dp, null);
        icon.setColorFilter(UnoMasUnoApplication.theme.getColorText(), PorterDuff.Mode.SRC_ATOP);
        // Relies on the share item being the first entry of menu_share; its vector icon is tinted
        // with the theme text color.
        menu.getItem(0).setIcon(icon);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_share) {
            shareAuthorization();
        }
        // The share item is not consumed here, so every selection still reaches the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void configureUI() {

    }

    @OnClick(R.id.buttonAuthorize)
    public void onAuthorize(View v) {
        returnToPrevious();
    }


    private void returnToPrevious() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void shareAuthorization() {
        String path = URL_DIGITAL_AUTHORIZATION;
        // Plain-text share whose body is the page address, offered through a chooser titled with
        // the share string.
        Intent intentShare = new Intent(Intent.ACTION_SEND);
        intentShare.setType("text/plain");
        intentShare.putExtra(Intent.EXTRA_SUBJECT, "Cotizador");

        intentShare.putExtra(Intent.EXTRA_TEXT, path);

        startActivity(Intent.createChooser(intentShare, getResources()
                .getString(R.string.share)));
    }
}
