/*
 * A list row for one Applicant that inflates its own layout, tints its texts and action icon with
 * the theme's text color, and redraws whenever setApplicant is called. paint shows either the
 * applicant's name with its label or an empty-state label. It then sets the action button's state
 * from whether the applicant is additional. Taps on the row container go to an OnApplicantSelected
 * listener along with the current applicant, while the action button takes its own listener
 * through setButtonActionListener.
 */
package co.melrorix.unomasuno.views;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.interfaces.OnApplicantSelected;
import co.melrorix.unomasuno.models.Applicant;

public class ApplicantItemView extends ConstraintLayout
{
    /**
     * Optional; while it is null, taps on the row are ignored.
     */
    OnApplicantSelected onApplicantListener;

    @BindView(R.id.textLabelApplicant)
    TextView textLabelApplicant;
    @BindView(R.id.textNameApplicant)
    TextView textNameApplicant;
    @BindView(R.id.textLabelApplicantEmpty)
    TextView textLabelApplicantEmpty;
    @BindView(R.id.imageButtonAction)
    ImageButton buttonAction;
    @BindView(R.id.applicantItemContainer)
    ConstraintLayout applicantItemContainer;

    private Applicant applicant;

    public ApplicantItemView(Context context)
    {
        super(context);
        init(context, null);
    }

    public ApplicantItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public ApplicantItemView(Context context, AttributeSet attrs,
                             int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the layout's views as children of this view and returns this view,
        // so the bind call below searches inside it.
        View view = li.inflate(R.layout.view_item_applicant, this, true);
        ButterKnife.bind(this, view);

        applicantItemContainer.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Passes whatever applicant is stored at tap time, which is null if setApplicant
                // was never called.
                if (onApplicantListener != null)
                    onApplicantListener.onApplicant(applicant);
            }
        });

        textLabelApplicant.setTextColor(UnoMasUnoApplication.theme.getColorText());
        textNameApplicant.setTextColor(UnoMasUnoApplication.theme.getColorText());
        textLabelApplicantEmpty.setTextColor(UnoMasUnoApplication.theme.getColorText());
        buttonAction.setColorFilter(UnoMasUnoApplication.theme.getColorText());
    }

    public void setButtonActionListener(OnClickListener onClickListener)
    {
        buttonAction.setOnClickListener(onClickListener);
    }

    private void paint()
    {
        // A null applicant leaves every child view as it was, so clearing a row takes the
        // individual setters.
        if (applicant != null)
        {
            setNameApplication(applicant.getNameDocument());

            // The check reads the text view after setNameApplication, so a name that is null,
            // empty or only spaces counts as missing. For example, "  " trims to empty and shows
            // the empty-state label instead.
            if (textNameApplicant.getText().toString().trim().isEmpty())
            {
                textNameApplicant.setVisibility(INVISIBLE);
                textLabelApplicant.setVisibility(INVISIBLE);
                textLabelApplicantEmpty.setVisibility(VISIBLE);
            }
            else
            {
                textNameApplicant.setVisibility(VISIBLE);
                textLabelApplicant.setVisibility(VISIBLE);
                textLabelApplicantEmpty.setVisibility(INVISIBLE);
            }

            // The empty-state label text is set in both branches but shows only when the name is
            // blank. Only the main-applicant branch swaps in the edit icon; the
            // additional-applicant branch keeps the current image.
            if (applicant.isAdditionaApplicant())
            {
                textLabelApplicantEmpty.setText(R.string.addittional_applicant);
                buttonAction.setClickable(true);
            }
            else
            {
                textLabelApplicantEmpty.setText(R.string.edit_main_applicant);
                buttonAction.setImageResource(R.drawable.ic_edit_black_24dp);
                buttonAction.setClickable(false);
            }
        }
    }

    public void setOnApplicantListener(OnApplicantSelected onApplicantListener)
    {
        this.onApplicantListener = onApplicantListener;
    }

    public void setLabelApplication(String labelApplication)
    {
        textLabelApplicant.setText(labelApplication);
    }

    public void setTextLabelApplicantEmpty(String textLabelApplicantEmpty)
    {
        this.textLabelApplicantEmpty.setText(textLabelApplicantEmpty);
    }

    public void setNameApplication(String nameApplication)
    {
        textNameApplicant.setText(nameApplication);
    }

    public Applicant getApplicant()
    {
        return applicant;
    }

    public void setApplicant(Applicant applicant)
    {
        this.applicant = applicant;
        // Repaints at once; the row listener reads this field at tap time, so it gets the new
        // applicant whenever it was installed.
        paint();
    }

}
