/*
 * A labeled form field made of an inflated layout holding a main label, an optional second-line
 * label, an auto-complete text box and a divider. init applies theme colors and installs the
 * emoji-blocking filter. When the view is built from XML, init also reads the label, second label,
 * text, hint and editable flag from the FormLabelEditextView styleable. Most other methods pass
 * settings straight to the inner text box; setLabelSecond also sets the second line's visibility,
 * and setFilters always keeps the emoji filter. getTextToDouble and getTextToInt turn the text
 * into numbers and give 0 when parsing fails.
 */
package co.melrorix.unomasuno.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;

import com.gyros.androutils.AndroUI;
import com.gyros.androutils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FormLabelEditextView extends ConstraintLayout
{
    @BindView(R.id.labelSecondLineNameForm)
    TextView labelSecondLineNameForm;
    @BindView(R.id.labelNameForm)
    TextView labelForm;
    @BindView(R.id.autoCompleteTextView)
    AutoCompleteTextView edittext;
    @BindView(R.id.lineDivider)
    View lineDivider;

    public FormLabelEditextView(Context context)
    {
        super(context);
        // -1 is forwarded as the default style attribute whenever XML attributes are read.
        init(context, null, -1);
    }

    public FormLabelEditextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public FormLabelEditextView(Context context, AttributeSet attrs,
                                int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle)
    {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.view_item_document_module, this, true);
        ButterKnife.bind(this, view);
        labelForm.setTextColor(UnoMasUnoApplication.theme.getColorText());
        UnoMasUnoApplication.setColorEditText(edittext);
        // Replaces any filters the box had with the emoji filter alone; setFilters later re-adds
        // it after the caller's filters.
        edittext.setFilters(new InputFilter[]{AndroUI.AVOID_EMOJI_FILTER});

        if (attrs != null)
        {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FormLabelEditextView, defStyle, 0);
            // Each attribute that is not set falls back to the R.string.empty resource, so labels,
            // text and hint always resolve to some resource.
            CharSequence label = getResources().getText(typedArray.getResourceId(R.styleable.FormLabelEditextView_formLabel, R.string.empty));
            CharSequence secondLabel = getResources().getText(typedArray.getResourceId(R.styleable.FormLabelEditextView_formSecondLabel, R.string.empty));
            CharSequence text = getResources().getText(typedArray.getResourceId(R.styleable.FormLabelEditextView_formText, R.string.empty));
            boolean editable = typedArray.getBoolean(R.styleable.FormLabelEditextView_formEditable, true);
            setLabel((String) label);
            setText((String) text);
            // setLabelSecond also decides the second line's visibility from the text it receives.
            setLabelSecond((String) secondLabel);

            // A non-editable field stops taking focus on touch, and its input type is replaced by
            // the no-suggestions flag alone.
            if (!editable)
            {
                edittext.setFocusableInTouchMode(false);
                edittext.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            }

            CharSequence hintText = getResources().getText(typedArray.getResourceId(R.styleable.FormLabelEditextView_formHint, R.string.empty));
            edittext.setHint(hintText);
            // Returns the TypedArray for reuse, so nothing may read from it after this call.
            typedArray.recycle();
        }


    }

    /**
     * Copies the caller's filters and appends the emoji filter. For example, a single length
     * filter becomes [length, emoji], so the emoji filter always runs last.
     */
    public void setFilters(InputFilter[] filters)
    {
        List<InputFilter> filterList = new ArrayList<>();
        filterList.addAll(Arrays.asList(filters));
        filterList.add(AndroUI.AVOID_EMOJI_FILTER);
        InputFilter[] inputFilters = new InputFilter[filterList.size()];
        filterList.toArray(inputFilters);
        edittext.setFilters(inputFilters);
    }

    public void setLabel(String label)
    {
        labelForm.setText(label);
    }

    public void setLabelSecond(String label)
    {
        labelSecondLineNameForm.setText(label);

        // Null or empty text hides the line with GONE so it takes no layout space; any other text
        // shows it.
        if (label == null || label.isEmpty())
            labelSecondLineNameForm.setVisibility(GONE);
        else
            labelSecondLineNameForm.setVisibility(VISIBLE);
    }

    public void setLabel(int labelResId)
    {
        setLabel(getContext().getResources().getString(labelResId));
    }

    public void setLabelSecond(int labelResId)
    {
        setLabelSecond(getContext().getResources().getString(labelResId));
    }

    public AutoCompleteTextView getEdittext()
    {
        return edittext;
    }

    public void setKeyListener(KeyListener keyListener)
    {
        edittext.setKeyListener(keyListener);
    }

    public void setOnEdittextClickListener(OnClickListener listener)
    {
        edittext.setOnClickListener(listener);
    }

    public void setText(String text)
    {
        edittext.setText(text);
    }

    public String getText()
    {
        return edittext.getText().toString();
    }

    public double getTextToDouble()
    {
        // Removes every dot and comma before parsing, treating them as grouping marks. So "1.234"
        // gives 1234.0, and "12,50" gives 1250.0, not 12.5.
        String textCheck = getText().replace(".", "").replace(",", "");

        try
        {
            return Double.parseDouble(textCheck);
        }
        catch (NumberFormatException ex)
        {
            // Any text that still isn't a number, including an empty field, yields 0.
            return 0;
        }
    }

    public int getTextToInt()
    {
        String textCheck = getText().replace(".", "").replace(",", "");

        try
        {
            return Integer.parseInt(textCheck);
        }
        catch (NumberFormatException ex)
        {
            return 0;
        }
    }

    public void setInputType(int type)
    {
        edittext.setInputType(type);
    }

    public void setSingleLine(boolean isSingle)
    {
        edittext.setSingleLine(isSingle);
    }

    public void setImeOptions(int imeOptions)
    {
        edittext.setImeOptions(imeOptions);
    }

    public void setAllCaps(boolean allCaps)
    {
        edittext.setAllCaps(allCaps);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener)
    {
        edittext.setOnEditorActionListener(onEditorActionListener);
    }

    public void setHeightEdittext(int height)
    {
        // The argument is in dp and is converted to pixels for the current display.
        edittext.setHeight(Util.dpToPx(getContext(), height));
    }

    public void setGravityEdittext(int gravity)
    {
        edittext.setGravity(gravity);
    }

    public boolean requestFocusEditext()
    {
        return edittext.requestFocus();
    }

    public void setVisibilityDivider(int visibilityDivider)
    {
        lineDivider.setVisibility(visibilityDivider);
    }
}
