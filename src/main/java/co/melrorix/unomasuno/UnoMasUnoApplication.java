/*
 * Application class that installs MultiDex, follows activity lifecycle events and holds the shared
 * static theme, along with helpers that paint views with it. It registers itself for activity
 * callbacks, and every activity's saved state receives the Unomasuno singleton and the theme. The
 * first activity created in a process with a saved bundle restores both, so session data survives
 * process death. The resumed activity is tracked in activeActivity and cleared on pause. The
 * static helpers color text, images, edit texts and buttons, and several of them default to the
 * theme's accent or text color.
 */
package co.melrorix.unomasuno;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import co.melrorix.unomasuno.models.Unomasuno;
import co.melrorix.unomasuno.models.UnomasunoTheme;

public class UnoMasUnoApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "UnoMasUno";

    /**
     * True from an activity's pause until the next resume.
     */
    private boolean applicationOnPause = false;
    /**
     * The currently resumed activity, or null while none is in the foreground.
     */
    private Activity activeActivity;
    // Set once an activity of this process is created: from then on the statics are live.
    private boolean activityCreated = false;
    /**
     * Shared theme read by the helpers below; set in onCreate, possibly restored from a saved
     * bundle, and replaced by LoginActivity at sign-in.
     */
    public static UnomasunoTheme theme;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        // A default theme exists before any activity runs, so the helpers have a theme even before
        // login.
        theme = new UnomasunoTheme(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed in attachBaseContext, before classes outside the main dex
        // are loaded.
        MultiDex.install(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A non-null bundle means the activity is being recreated, possibly in a new process with
        // empty statics, so shared state is restored from it. In a process that already created
        // an activity, the live state is newer than any saved bundle.
        if (savedInstanceState != null && !activityCreated) {
            try {
                // getParcelable yields null when the key is missing, and that value is passed to
                // setInstance unchanged.
                Unomasuno.setInstance(savedInstanceState.getParcelable("unomasuno_object"));
                UnomasunoTheme theme = savedInstanceState.getParcelable("unomasuno_theme");
                // A missing saved theme keeps the default built in onCreate.
                if (theme != null) {
                    this.theme = theme;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        activityCreated = true;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d(TAG, "onActivityStarted");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activeActivity = activity;
        applicationOnPause = false;
        Log.d(TAG, "onActivityResumed " + activity.getClass());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Runs on every activity's save, so the bundle of any recreated activity can restore the
        // session.
        try {
            outState.putParcelable("unomasuno_object", Unomasuno.getInstance());
            outState.putParcelable("unomasuno_theme", theme);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activeActivity = null;
        applicationOnPause = true;
        Log.d(TAG, "onActivityPaused " + activity.getClass());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d(TAG, "onActivityStopped");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(TAG,"onActivityDestroyed ");
    }

    public Activity getActiveActivity() {
        return activeActivity;
    }

    /**
     * Looks up resId inside the container and does nothing when it is not found.
     */
    public static void setTextColorTextView(ViewGroup viewContainer, int resId, int color) {
        TextView textView = viewContainer.findViewById(resId);
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /**
     * Only direct children are recolored, including Buttons and EditTexts since they are
     * TextViews; text nested in child groups keeps its color.
     */
    public static void setTextColorTextViewsInView(ViewGroup viewContainer, int color) {
        for (int i=0; viewContainer.getChildCount() > i; i++) {
            View v = viewContainer.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView)v).setTextColor(color);
            }
        }
    }

    public static void setColorImageView(ImageView imageView, int color) {
        if (imageView != null) {
            imageView.setColorFilter(color);
        }
    }

    /**
     * The button's background must be a GradientDrawable or the cast throws; color goes to both
     * the 3-pixel border and the icon tint.
     */
    public static void setColorImageButtonBorder(ImageButton button, int color) {
        GradientDrawable shapeDrawable = (GradientDrawable) button.getBackground();
        shapeDrawable.setStroke(3, color);
        button.setColorFilter(color);
    }

    /**
     * Finds the ImageButton by id and borders it in the theme's accent color.
     */
    public static void setColorImageButtonBorder(ViewGroup layout, int resId) {
        setColorImageButtonBorder((ImageButton) layout.findViewById(resId), theme.getColorAccent());
    }

    public static void setColorImageButtonBorder(AppCompatActivity activity, int resId) {
        setColorImageButtonBorder((ImageButton) activity.findViewById(resId), theme.getColorAccent());
    }

    public static void setColorImageButtonBorder(ImageButton button) {
        setColorImageButtonBorder(button, theme.getColorAccent());
    }

    public static void setTextColorTextView(ViewGroup viewContainer, int resId) {
        setTextColorTextView(viewContainer, resId, theme.getColorText());
    }

    public static void setColorButtonBorder(Button button, int color) {
        button.setTextColor(color);
        GradientDrawable shapeDrawable = (GradientDrawable) button.getBackground();
        shapeDrawable.setStroke(3, color);
    }

    public static void setColorButtonBorder(Button button) {
        setColorButtonBorder(button, theme.getColorAccent());
    }

    /**
     * Text is forced to white, while both the fill and the 3-pixel border take color.
     */
    public static void setColorButtonFill(Button button, int color) {
        button.setTextColor(Color.WHITE);
        GradientDrawable shapeDrawable = (GradientDrawable) button.getBackground();
        shapeDrawable.setColor(color);
        shapeDrawable.setStroke(3, color);
    }

    /**
     * Same fill and border as for a button, with no text to recolor.
     */
    public static void setColorButtonFill(FrameLayout frameLayout, int color) {
        GradientDrawable shapeDrawable = (GradientDrawable) frameLayout.getBackground();
        shapeDrawable.setColor(color);
        shapeDrawable.setStroke(3, color);
    }

    public static void setColorButtonFill(Button button) {
        setColorButtonFill(button, theme.getColorAccent());
    }

    public static void setColorEditText(EditText editText, int color) {
        Drawable drawable = editText.getBackground();
        if (drawable != null) {
            // SRC_IN keeps the drawable's shape and paints it solid in color.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        editText.setTextColor(color);
    }

    public static void setColorEditText(EditText editText) {
        // The theme's text color is used for both the background tint and the text.
        setColorEditText(editText, theme.getColorText());
    }
}
