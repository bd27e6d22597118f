/*
 * Keeps one progress dialog in a lazily created singleton; the rest are static helpers for toasts,
 * alerts, default shared preferences, the keyboard, image files and date formatting.
 */
package com.gyros.androutils;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.gyros.androutils.interfaces.YesNoDecisive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for androutils' AndroUI: a small working replacement written from this app's callers.
 * Progress dialog, toasts, alerts, preferences, keyboard, image files and dates.
 */
public class AndroUI {

    private static AndroUI instance;
    private ProgressDialog progressDialog;

    /**
     * Drops emoji (surrogate pairs and other symbols) from typed or pasted text.
     */
    public static final InputFilter AVOID_EMOJI_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                int type = Character.getType(source.charAt(i));
                if (type != Character.SURROGATE && type != Character.OTHER_SYMBOL) {
                    kept.append(source.charAt(i));
                }
            }
            return kept.length() == end - start ? null : kept.toString();
        }
    };

    public static AndroUI getInstance() {
        if (instance == null) {
            instance = new AndroUI();
        }
        return instance;
    }

    /**
     * Shows one modal "Cargando..." dialog. A second call on the same screen keeps the dialog
     * already showing. A null or finishing activity throws RuntimeException.
     */
    public void startProgressDialog(Context context) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            throw new RuntimeException("No screen to show the progress dialog on");
        }
        if (progressDialog != null && progressDialog.isShowing() && progressDialog.getOwnerActivity() == context) {
            return;
        }
        stopProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Cargando...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showAlertMessage(Context context, String title, String message) {
        showAlertMessage(context, title, message, null);
    }

    /**
     * "Aceptar" closes the alert and calls actionYes when a decisive is given.
     */
    public static void showAlertMessage(Context context, String title, String message, final YesNoDecisive decisive) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (decisive != null) {
                            decisive.actionYes();
                        }
                    }
                }).show();
    }

    /**
     * "Sí" calls actionYes, "No" calls actionNo.
     */
    public static void showYesNoDialog(Context context, String title, String message, final YesNoDecisive decisive) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("Sí", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        decisive.actionYes();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        decisive.actionNo();
                    }
                }).show();
    }

    public static boolean getPreferenceBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void setPreferenceBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Null when the key was never saved.
     */
    public static String getPreferenceString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public static void setPreferenceString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        hideKeyboard(activity, view != null ? view : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The file path of a gallery item; the Uri's own path when the provider gives none.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            cursor.close();
        }
    }

    public static Bitmap getBitmapFromPath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static String getFileNameFromPath(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Scales the image down to fit inside maxWidth x maxHeight, keeping its proportions. A
     * smaller image is returned as it is, a null one as null.
     */
    public static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        if (image == null) {
            return null;
        }
        float scale = Math.min((float) maxWidth / image.getWidth(), (float) maxHeight / image.getHeight());
        if (scale >= 1) {
            return image;
        }
        return Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * scale), Math.round(image.getHeight() * scale), true);
    }

    /**
     * Writes a PNG into the app's private "imageDir" folder and returns its path; null when the
     * write fails.
     */
    public static String saveToInternalStorage(Bitmap bitmap, String name) {
        File file = new File(ActivityThread.currentApplication().getDir("imageDir", Context.MODE_PRIVATE), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public static String calendar2Formmat(Calendar calendar, String format) {
        return new SimpleDateFormat(format, Locale.US).format(calendar.getTime());
    }
}
