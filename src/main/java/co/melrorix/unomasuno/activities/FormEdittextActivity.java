/*
 * Base screen for one text-entry form step: a title, an optional description and an edit field
 * that rejects emoji. Subclasses set the texts, read the input with getText or getTextToDouble,
 * and override onNext, which the next button calls. The theme colours are applied from
 * onPostCreate, after the views are bound.
 */
package co.melrorix.unomasuno.activities;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.UnomasunoActivity;

import com.gyros.androutils.AndroUI;

@SuppressWarnings("ALL")

public class FormEdittextActivity extends UnomasunoActivity {
    @BindView(R.id.editFormEdittext) public EditText editText;
    @BindView(R.id.titleFormEdittext) public TextView textTitle;
    @BindView(R.id.textDescriptionEdittext) public TextView textDescription;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_edittext);
        ButterKnife.bind(this);
        // setFilters replaces the whole filter array, so any filter set in the layout, such as a
        // maximum length, no longer applies.
        editText.setFilters(new InputFilter[]{AndroUI.AVOID_EMOJI_FILTER});
        showToolbarBack();
    }

    @Override public void applyCustomTheme() {
        super.applyCustomTheme();
        textTitle.setTextColor(UnoMasUnoApplication.theme.getColorText());
        textDescription.setTextColor(UnoMasUnoApplication.theme.getColorText());
        UnoMasUnoApplication.setColorEditText(editText);
        UnoMasUnoApplication.setColorImageButtonBorder(this, R.id.fab);
    }

    public void setTitleForm(String title) {
        textTitle.setText(title);
    }

    public void setTitleForm(int title) {
        setTitleForm(getString(title));
    }

    public void setTitleStep(String text) {
        setRightTextToolbar(text);
    }

    public void setTitleStep(int text) {
        setRightTextToolbar(text);
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * A null value leaves the current text as it is.
     */
    public void setText(String value) {
        if (value != null) {
            editText.setText(value);
            // Places the cursor after the last character of the text shown, which an amount
            // field's watcher may have rewritten (an unsaved amount, NaN, shows empty).
            editText.setSelection(editText.length());
        }
    }

    /**
     * Removes every '.' and ',' before parsing, so "1.500.000" reads as 1500000.0. Empty text or
     * any other non-numeric character makes parseDouble throw NumberFormatException.
     */
    public double getTextToDouble() {
        String text = getText();
        text = text.replace(".", "");
        text = text.replace(",", "");
        return Double.parseDouble(text);
    }

    /**
     * A null description hides the view with INVISIBLE, so the space it takes stays in the layout.
     */
    public void setDescriptionEdittext(String description) {
        if (description != null) {
            textDescription.setVisibility(View.VISIBLE);
            textDescription.setText(description);
        } else {
            textDescription.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Entry point for the layout's onClick attribute; the View is not used.
     */
    public void onNextButton(View view) {
        onNext();
    }

    /**
     * Empty hook; subclasses override it to act on the entered text.
     */
    public void onNext() {

    }
}
