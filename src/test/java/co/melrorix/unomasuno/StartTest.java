/*
 * Drives the app's cold start under Robolectric: each test starts a backend, launches whatever
 * activity the package's launcher intent names, and checks where the splash screen goes next. The
 * settings held in the backend's JSON database, or the static service host, decide the outcome.
 * Tests therefore change that data or the host before launching.
 */
package co.melrorix.unomasuno;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static co.melrorix.unomasuno.AppStart.idleUntil;
import static co.melrorix.unomasuno.AppStart.launch;
import static co.melrorix.unomasuno.AppStart.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the start, from the manifest's application and launcher to the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Backend backend;

    @Before
    public void setUp() {
        // Kept in a field so a test can edit the backend's JSON database before the app requests
        // its settings.
        backend = AppStart.startBackend();
    }

    private static Activity launchLauncher() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the launch intent through the package manager instead of naming ActivitySplash,
        // so the assertion that follows also checks the manifest's launcher entry.
        return launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    @Test
    public void freshStartLoadsSettingsAndOpensLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof UnoMasUnoApplication);
        Activity splash = launchLauncher();
        assertTrue(splash instanceof ActivitySplash);

        // Blocks until the splash starts its next screen. That happens only after the settings
        // have been answered, and the splash must be finishing by then.
        Intent next = waitStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void newerServerVersionShowsUpdateAlertAndStays() throws Exception {
        JSONObject android = backend.db.getJSONObject("settings").getJSONObject("version").getJSONObject("android");
        // The settings answer will carry 325 as the Android version number, which should stop the
        // splash on the update alert.
        android.put("version_number", 325);
        Activity splash = launchLauncher();

        // The progress dialog comes first; the update alert follows the settings' answer.
        assertTrue(idleUntil(() -> {
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            return alert != null && "Debes actualizar la aplicación antes de continuar"
                    .equals(String.valueOf(shadowOf(alert).getMessage()));
        }));
        // No next screen has been started, and the splash stays open behind the alert.
        assertNull(AppStart.nextStarted());
        assertTrue(!splash.isFinishing());
    }

    @Test
    public void failedSettingsLoadShowsConnectionToastAndCloses() {
        // Points the static service host at port 1 on the loopback address so the settings request
        // cannot reach the backend.
        co.melrorix.unomasuno.network.Services.HOST_URL = "http://127.0.0.1:1/api/";
        Activity splash = launchLauncher();

        // The failure path closes the splash, and the connection toast must already be shown by
        // the time it is finishing.
        assertTrue(idleUntil(splash::isFinishing));
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(splash.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());
        assertNull(AppStart.nextStarted());
    }
}
