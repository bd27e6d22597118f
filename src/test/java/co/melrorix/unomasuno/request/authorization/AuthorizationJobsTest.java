/*
 * Drives the authorization screens under Robolectric against a backend started before each test.
 * Each test walks the screens the app starts: it launches each started intent itself and hands
 * that screen's result back to its caller. It then reads the backend's JSON and fetches the served
 * files over HTTP to check what was stored. The first test follows the digital path from the terms
 * page through the signature pad to the upload, then reopens the form to see the stored image. The
 * second test opens the screen with no authorization and sends both image sources to the scanner,
 * which refuses them. The navigation helpers come from the document tests, so both test classes
 * reach the screens by the same steps.
 */
package co.melrorix.unomasuno.request.authorization;

import android.content.Intent;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import co.melrorix.unomasuno.ActivityMain;
import co.melrorix.unomasuno.AppStart;
import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.activities.ViewImageActivity;
import co.melrorix.unomasuno.network.Services;

import com.github.gcacace.signaturepad.views.SignaturePad;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import backend.Backend;

import static co.melrorix.unomasuno.AppStart.idleUntil;
import static co.melrorix.unomasuno.AppStart.launch;
import static co.melrorix.unomasuno.request.document.DocumentJobsTest.giveBack;
import static co.melrorix.unomasuno.request.document.DocumentJobsTest.openApplicants;
import static co.melrorix.unomasuno.request.document.DocumentJobsTest.openOption;
import static co.melrorix.unomasuno.request.document.DocumentJobsTest.refusedAtScanner;
import static co.melrorix.unomasuno.request.document.DocumentJobsTest.requestt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 31: the digital authorization signed on the pad, uploaded and shown; the paper photo is refused. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationJobsTest {

    private Backend backend;

    @Before
    public void setUp() {
        // A backend is started before each test, and the requestt lookups in the first test read
        // the object this call returns.
        backend = AppStart.startBackend();
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // body as one token. ISO-8859-1 maps each byte to exactly one char, so a binary body
            // keeps its raw bytes, and the image check below relies on that.
            return new Scanner(in, "ISO-8859-1").useDelimiter("\\A").next();
        }
    }

    /** Draws a stroke across the pad as a finger does. */
    private static void sign(SignaturePad pad) {
        // Every event shares this down time, and each event time is 20 ms later than the one
        // before, so the five points span 0 to 80 ms.
        long down = SystemClock.uptimeMillis();
        int[] xs = {20, 60, 100, 140, 180};
        for (int i = 0; i < xs.length; i++) {
            // The first point is DOWN, the last is UP and the three between are MOVE, so the pad
            // receives one continuous stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The y value alternates between 40 and 70 through (i % 2) * 30. For example, i = 1
            // gives (60, 70), so the stroke zig-zags instead of lying on one line.
            pad.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, action, xs[i], 40 + (i % 2) * 30, 0));
        }
    }

    @Test
    public void digitalAuthorizationIsSignedUploadedAndShown() throws Exception {
        ActivityMain main = openApplicants("3");
        // Passing null makes openOption use the main applicant's row.
        ShadowActivity.IntentForResult asked = openOption(main, null, R.id.optionAuthorization);
        AuthorizationActivity auth = launch(asked.intent);
        auth.findViewById(R.id.optionCaptureDigital).performClick();

        // Started activities are taken from the shadow queue in start order, so the terms page
        // must be read before the signing screen.
        ShadowActivity.IntentForResult read = shadowOf(auth).getNextStartedActivityForResult();
        SeeDigitalAtuhorizationActivity page = launch(read.intent);
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(Services.HOST_URL + "authorization/digital", url);
        // The text served at that URL must contain the consent wording, and the raw page is
        // fetched here as well as being loaded in the WebView.
        assertTrue(fetch(url).contains("Autorizo la consulta"));
        page.findViewById(R.id.buttonAuthorize).performClick();
        // The signing screen is read from the queue only after this result is delivered to the
        // authorization screen.
        giveBack(auth, read, page);

        ShadowActivity.IntentForResult signing = shadowOf(auth).getNextStartedActivityForResult();
        SignatureAuthorizationActivity pad = launch(signing.intent);
        sign(pad.findViewById(R.id.signaturePad));
        assertFalse(((SignaturePad) pad.findViewById(R.id.signaturePad)).isEmpty());
        ArrayList<View> buttons = new ArrayList<>();
        // The continue button is found by its visible text. get(0) throws if no view carries that
        // text.
        pad.getWindow().getDecorView().findViewsWithText(buttons, "Continuar", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        giveBack(auth, signing, pad);
        // The authorization screen returns its result to the main screen, and the upload checked
        // below follows from that handoff.
        auth.findViewById(R.id.fab).performClick();
        giveBack(main, asked, auth);

        JSONObject requestt = requestt(backend, "3");
        // idleUntil keeps running the app until the condition holds. The lambda reads the
        // backend's live JSON, so it sees the first authorization once the upload has landed.
        assertTrue(idleUntil(() -> "digital".equals(requestt.getJSONArray("authorizations").getJSONObject(0).getString("type"))));
        // The app has the server's answer once its progress dialog is gone.
        assertTrue(idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // The stored name is then used to fetch the file from the server's authorization_images
        // path.
        String file = requestt.getJSONArray("authorizations").getJSONObject(0).getString("authorization");
        // Because of the ISO-8859-1 read, these two chars are the first two bytes of the served
        // file.
        assertTrue(fetch(Services.HOST_URL + "authorization_images/" + file).startsWith("\u00FF\u00D8"));

        // Seen again from the form: the uploaded signature, loaded from the server.
        asked = openOption(main, null, R.id.optionAuthorization);
        // The form is still showing, so openOption clicks the option directly without clicking the
        // applicant row again.
        auth = launch(asked.intent);
        auth.findViewById(R.id.optionSeeAuthorization).performClick();
        Intent shown = shadowOf(auth).getNextStartedActivity();
        // The viewer is given the server URL of the uploaded file, not a local path.
        assertEquals(Services.HOST_URL + "authorization_images/" + file, shown.getStringExtra("path"));
        ViewImageActivity image = launch(shown);
        // The image loads asynchronously, so the test waits until the ImageView has a drawable.
        assertTrue(idleUntil(() -> ((ImageView) image.findViewById(R.id.screenAttachment)).getDrawable() != null));
    }

    @Test
    public void paperAuthorizationPhotoIsRefusedAtTheScanner() throws Exception {
        // The cast selects the Parcelable overload of putExtra, so the screen starts with a null
        // authorization and offers the paper capture.
        AuthorizationActivity auth = launch(new Intent(RuntimeEnvironment.getApplication(), AuthorizationActivity.class)
                .putExtra("authorization", (Parcelable) null));
        View paper = auth.findViewById(R.id.optionCaptureAgain);
        assertTrue(paper.isShown());
        paper.performClick();
        // The second argument picks the dialog entry: 1 is the gallery and 0 is the camera. Both
        // end in the refusal.
        refusedAtScanner(auth, 1);
        paper.performClick();
        refusedAtScanner(auth, 0);
        // With nothing captured, pressing next finishes the screen with RESULT_CANCELED.
        auth.findViewById(R.id.fab).performClick();
        assertTrue(auth.isFinishing());
        assertEquals(AuthorizationActivity.RESULT_CANCELED, shadowOf(auth).getResultCode());
    }
}
