/*
 * Drives a form step where the user picks one value from a WheelPicker. The screen also has a
 * title, an optional description and a bottom message panel with its own title and value.
 * Subclasses supply the items through setData, read the chosen index with getItemPosition, and
 * override onNext, which the next button reaches through onNextButton. indexOf maps a value back
 * to a list index by comparing toString() text. applyCustomTheme takes colors from the shared
 * theme, using the accent color for the selected wheel item and the bottom title.
 */
package co.melrorix.unomasuno.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.UnomasunoActivity;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public class FormWheelpickerActivity extends UnomasunoActivity {
    @BindView(R.id.titleFormEdittext)       public TextView textTitle;
    @BindView(R.id.descriptionFormEdittext) public TextView textDescription;
    @BindView(R.id.wheelPickerData)         public WheelPicker wheelPicker;
    @BindView(R.id.linearMessageBottom)      LinearLayout linearMessageBottom;
    @BindView(R.id.textTitleBottom)          TextView textTitleBottom;
    @BindView(R.id.textValueBottom)          TextView textValueBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_wheelpicker);
        ButterKnife.bind(this);
        // Starts the wheel with an empty list so it holds data before any subclass calls setData.
        wheelPicker.setData(new ArrayList());
        showToolbarBack();
    }

    @Override
    public void applyCustomTheme() {
        super.applyCustomTheme();
        textTitle.setTextColor(UnoMasUnoApplication.theme.getColorText());
        textTitleBottom.setTextColor(UnoMasUnoApplication.theme.getColorAccent());
        textValueBottom.setTextColor(UnoMasUnoApplication.theme.getColorText());
        wheelPicker.setItemTextColor(UnoMasUnoApplication.theme.getColorText());
        textDescription.setTextColor(UnoMasUnoApplication.theme.getColorText());
        wheelPicker.setSelectedItemTextColor(UnoMasUnoApplication.theme.getColorAccent());
        UnoMasUnoApplication.setColorImageButtonBorder(this, R.id.fab);
    }

    public int getItemPosition() {
        return wheelPicker.getCurrentItemPosition();
    }

    public void setData(List arrData) {
        wheelPicker.setData(arrData);
        // The selection resets to the first item each time data is set; callers wanting another
        // item must select it after this call.
        wheelPicker.setSelectedItemPosition(0);
    }

    public void setTitleForm(String title) { textTitle.setText(title);      }

    public void setTitleForm(int resource) {    setTitleForm(getString(resource)); }

    public void setDescriptionForm(String description) {
        // Null hides the description with GONE, which also frees its space, instead of showing an
        // empty line.
        if (description!=null) {
            textDescription.setVisibility(View.VISIBLE);
            textDescription.setText(description);
        }else{
            textDescription.setVisibility(View.GONE);
        }
    }

    public void setDescriptionForm(int resource) { setDescriptionForm(getResources().getString(resource)); }

    public void setTitleStep(String text) { setRightTextToolbar(text);    }

    public void setTitleStep(int resource) { setRightTextToolbar(resource);   }

    public void onNextButton(View view) { onNext(); }

    public void onNext() {}

    // Compares by toString(); falls back to 0 when nothing matches.
    public static int indexOf(Object find, List arrData) {
        // Finding "B" in [A, B, C] returns 1, and the loop stops at the first match, so a later
        // duplicate is never returned; finding "Z" or searching an empty list returns 0.
        int index = 0;
        for (int i = 0; i < arrData.size(); i++) {
            if (arrData.get(i).toString().equals(find.toString())){
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
     * whole bottom panel.
     */
    public void setVisibilityBottom(int visibility) {
        linearMessageBottom.setVisibility(visibility);
    }

    public void setTitleBottom(String titleBottom) {
        // A null title leaves the current text in place rather than clearing it.
        if (titleBottom!=null)
            textTitleBottom.setText(titleBottom);
    }

    public void setTitleBottom(int resource) {
        setTitleBottom(getResources().getString(resource));
    }

    public void setValueBottom(String valueBottom) {
        // A null value is ignored, so the previous value stays shown.
        if (valueBottom!=null)
            textValueBottom.setText(valueBottom);
    }
}
