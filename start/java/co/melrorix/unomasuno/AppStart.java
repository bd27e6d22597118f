package co.melrorix.unomasuno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.Unomasuno;
import co.melrorix.unomasuno.network.Services;

import com.gyros.androutils.AndroUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app as Android does, under Robolectric (this app's host here). The
 * manifest's application is created by Robolectric, the launcher activity is started with the
 * backend stand-in running on 127.0.0.1, and every activity that the app starts is followed until
 * the app stops moving. The screen reached is saved as target/start-screen.png, and its activity
 * and texts are printed. Run it with the README's start command. The static helpers are shared
 * with the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static Backend backend;

    /**
     * Starts the backend stand-in once per run (some classes copy Services.HOST_URL when they
     * load), resets it to its data file, points Services at it and clears the app's session, as
     * a fresh install has it.
     */
    public static Backend startBackend() {
        if (backend == null) {
            backend = Backend.start();
        }
        backend.reset();
        Services.HOST_URL = backend.url();
        Services.instance = null;
        Services.token = null;
        Unomasuno.setInstance(null);
        Form.isCommerce = false;
        return backend;
    }

    /**
     * Signs in through the login screen as a user does (tutorial already seen) and returns the
     * intent of the screen that the app opens next.
     */
    public static Intent signIn(String email, String password) {
        AndroUI.setPreferenceBoolean(RuntimeEnvironment.getApplication(), "is_tutorial_done", true);
        Activity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((TextView) login.findViewById(R.id.txtUsuario)).setText(email);
        ((TextView) login.findViewById(R.id.txtPass)).setText(password);
        login.findViewById(R.id.btnNext).performClick();
        return waitStarted();
    }

    /**
     * Runs the main looper (and its clock, 50 ms a turn) until the condition holds, for at most
     * 20 s of real time: Volley answers from its own threads through the main looper.
     */
    public static boolean idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (condition.call()) {
                    return true;
                }
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper for the given time of the app's clock. */
    public static void idle(long millis) {
        idleUntil(() -> false, millis);
    }

    private static void idleUntil(Callable<Boolean> condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> condition.call() || System.currentTimeMillis() > end);
    }

    /**
     * The next activity that the app asked to start, or null. The system's permission requests
     * are passed over: they are no screen of the app.
     */
    public static Intent nextStarted() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        return next;
    }

    /** Waits until the app asks to start an activity, and returns its intent (null if none). */
    public static Intent waitStarted() {
        return waitFor(20000);
    }

    /** Creates, starts and resumes the activity that the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The texts shown on the activity's screen, one a line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            } else if (hint != null && hint.length() > 0) {
                out.append('[').append(hint).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    /** The page that a WebView shows from its last loadData, whose data the app sends in base64. */
    public static String page(WebView web) {
        return new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /** Scrolls the list down to its end, as a user does: its rows are reused for later items. */
    public static void scrollToEnd(RecyclerView list) {
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 100);
        }
        idle(100);
    }

    /** Saves a PNG of the activity's window. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        startBackend();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = launch(intent);
        // Follow the app: each activity it starts, until none follows for 3 s.
        Intent next;
        while ((next = waitFor(3000)) != null) {
            activity = launch(next);
        }
        screenshot(activity, new File("target/start-screen.png"));
        System.out.println("Activity: " + activity.getClass().getName());
        System.out.println("Screen saved: target/start-screen.png");
        System.out.print(texts(activity));
    }

    /** Waits up to the given time for the app to ask to start an activity (null if none). */
    private static Intent waitFor(long millis) {
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted()) != null, millis);
        return next[0];
    }
}
