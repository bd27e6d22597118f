/*
 * A menu row with a title, a check or custom icon and a microphone button, tinted from the app
 * theme and driven by an OptionMenu model. setOptionMenu and setComplete store state in the model
 * and call paint, which sets the title and chooses the icon. When the view is built from XML, init
 * creates a model from the menuTitle attribute. setOnMicrophoneClickListener shows the microphone
 * icon when given a listener and hides it when given null.
 */
package co.melrorix.unomasuno.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.models.OptionMenu;

public class OptionMenuView extends ConstraintLayout
{
    @BindView(R.id.textNameForm)
    TextView textTitle;
    @BindView(R.id.imageCheck)
    ImageView imageCheck;
    @BindView(R.id.imageMic)
    ImageView imageMic;

    private OptionMenu optionMenu;

    public OptionMenuView(Context context)
    {
        super(context);
        init(context, null, -1);
    }

    public OptionMenuView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public OptionMenuView(Context context, AttributeSet attrs,
                          int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle)
    {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.view_item_form_module, this, true);
        ButterKnife.bind(this, view);
        textTitle.setTextColor(UnoMasUnoApplication.theme.getColorText());
        imageCheck.setColorFilter(UnoMasUnoApplication.theme.getColorAccent());
        imageMic.setColorFilter(UnoMasUnoApplication.theme.getColorAccent());

        if (attrs != null)
        {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OptionMenuView, defStyle, 0);
            CharSequence title = getResources().getText(typedArray.getResourceId(R.styleable.OptionMenuView_menuTitle, R.string.empty));
            // Only views built from XML get a model here; views made in code have none until
            // setOptionMenu is called.
            setOptionMenu(new OptionMenu(title.toString()));
            typedArray.recycle();
        }
    }

    /**
     * The value goes to setColorFilter as a color, and paint never resets it.
     */
    public void setColorFilterIcon(int colorId)
    {
        imageCheck.setColorFilter(colorId);
    }

    private void paint()
    {
        if (optionMenu != null)
        {
            textTitle.setText(optionMenu.getTitle());

            // A non-checkable option shows its own image whenever paint runs. A checkable one
            // keeps the current image and shows it only when complete, using INVISIBLE so the row
            // keeps its layout.
            if (!optionMenu.isCheckable())
            {
                imageCheck.setImageResource(optionMenu.getResImage());
                imageCheck.setVisibility(VISIBLE);
            }

            else if (optionMenu.isComplete())
                imageCheck.setVisibility(VISIBLE);
            else
                imageCheck.setVisibility(INVISIBLE);
        }

    }

    public OptionMenu getOptionMenu()
    {
        return optionMenu;
    }

    public void setOptionMenu(OptionMenu optionMenu)
    {
        this.optionMenu = optionMenu;
        paint();
    }

    public void setOnMicrophoneClickListener(OnClickListener listener)
    {
        imageMic.setOnClickListener(listener);

        // Passing null hides the icon with INVISIBLE, so it keeps its space in the row.
        if (listener != null) imageMic.setVisibility(VISIBLE);
        else imageMic.setVisibility(View.INVISIBLE);
    }

    public void setComplete(boolean isComplete)
    {
        // Needs a model to be set already; with none, this call fails before paint runs.
        optionMenu.setComplete(isComplete);
        paint();
    }
}
