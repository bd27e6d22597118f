/*
 * A row that shows a profile entry's name beside an arrow icon. init inflates the row layout into
 * the view, binds the two children and tints both with the theme's text color. The two setText
 * overloads take either a plain string or a string resource id.
 */
package co.melrorix.unomasuno.views;

import android.content.Context;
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

public class ItemProfileView extends ConstraintLayout
{

    @BindView(R.id.txtProfileName)
    TextView txtProfileName;
    @BindView(R.id.imageArrowRight)
    ImageView imageIconArrow;

    public ItemProfileView(Context context)
    {
        super(context);
        init(context, null);
    }

    public ItemProfileView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public ItemProfileView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the inflated children live inside this view and this view is
        // returned, so the bind call searches here.
        View view = li.inflate(R.layout.view_item_profile, this, true);
        ButterKnife.bind(this, view);
        imageIconArrow.setColorFilter(UnoMasUnoApplication.theme.getColorText());
        txtProfileName.setTextColor(UnoMasUnoApplication.theme.getColorText());
    }

    public void setText(String textName)
    {
        txtProfileName.setText(textName);
    }

    public void setText(int resId)
    {
        txtProfileName.setText(resId);
    }

}
