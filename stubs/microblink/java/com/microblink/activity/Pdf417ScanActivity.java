package com.microblink.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Plain stand-in for Microblink's PDF417 scanner screen. The scanner is licensed and no key is
 * accepted here: it reads the licence key from its extras, refuses it with a message and closes
 * with RESULT_CANCELED, as the scanner does with an invalid licence.
 */
public class Pdf417ScanActivity extends Activity {

    public static final String EXTRAS_LICENSE_KEY = "EXTRAS_LICENSE_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = getIntent().getStringExtra(EXTRAS_LICENSE_KEY);
        Toast.makeText(this, key == null || key.isEmpty()
                ? "Falta la licencia del lector de códigos PDF417"
                : "La licencia del lector de códigos PDF417 no es válida", Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
