package co.melrorix.unomasuno.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups the thousands of an amount field with '.', while typing and on pre-fill: 1500000 shows
 * as 1.500.000. Only digits and the grouping mark are written, so the screens can strip '.' and
 * ',' before parsing. The cursor is put at the end.
 */
public class NumberTextWatcher implements TextWatcher {

    private final EditText editText;
    // True while this watcher writes the text, so its own change does not format again.
    private boolean formatting = false;

    public NumberTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        // Leading zeros are dropped but a lone zero is kept, so "007" becomes "7" and "0" stays.
        String digits = s.toString().replaceAll("[^0-9]", "").replaceFirst("^0+(?!$)", "");
        StringBuilder grouped = new StringBuilder(digits);
        for (int i = digits.length() - 3; i > 0; i -= 3) {
            grouped.insert(i, '.');
        }
        if (!grouped.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), grouped);
            formatting = false;
            editText.setSelection(s.length());
        }
    }
}
