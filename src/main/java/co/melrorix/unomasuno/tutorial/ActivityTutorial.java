/*
 * Shows a six-page tutorial in a swipeable pager with a dot indicator and one button that either
 * moves to the next page or, on the last page, ends the tutorial. onCreate binds the views and
 * fills a TutorialPagerAdapter from getTutorialSteps. It then attaches the indicator once the
 * adapter is set, and a page listener keeps the button text matched to the selected page.
 * onContinue either advances one page with animation or stores the is_tutorial_done preference and
 * closes the screen.
 */
package co.melrorix.unomasuno.tutorial;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnomasunoActivity;
import co.melrorix.unomasuno.adapters.TutorialPagerAdapter;
import co.melrorix.unomasuno.models.TutorialStep;

import com.gyros.androutils.AndroUI;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class ActivityTutorial extends UnomasunoActivity
{
    @BindView(R.id.viewPager)
    ViewPager viewpager;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.txtContinuar)
    Button buttonContinue;

    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        // Binding must come after setContentView, because the annotated fields are looked up in
        // the inflated layout and stay null until then.
        ButterKnife.bind(this);

        final TutorialPagerAdapter pagerAdapter = new TutorialPagerAdapter(this);
        pagerAdapter.addAll(getTutorialSteps(this));

        viewpager.setAdapter(pagerAdapter);
        // The indicator reads its page count from the pager's adapter, so it is attached only
        // after setAdapter.
        indicator.setViewPager(viewpager);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                // With six steps the count is 6, so index 5 shows the finish label and indices 0
                // to 4 show the continue label. This parameter shadows the position field.
                if (position == pagerAdapter.getCount() - 1)
                    buttonContinue.setText(R.string.finish);
                else
                    buttonContinue.setText(R.string.continue_word);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    /**
     * Builds the steps in display order, each pairing a title and a subtitle string with a slide
     * drawable; list order is page order.
     */
    private static List<TutorialStep> getTutorialSteps(Context context)
    {
        List<TutorialStep> tutorialSteps = new ArrayList<>();

        tutorialSteps.add(new TutorialStep(context.getString(R.string.title_tutorial_1), context.getString(R.string.subtitle_tutorial_1), R.drawable.diapositiva1));
        tutorialSteps.add(new TutorialStep(context.getString(R.string.title_tutorial_2), context.getString(R.string.subtitle_tutorial_2), R.drawable.diapositiva2));
        tutorialSteps.add(new TutorialStep(context.getString(R.string.title_tutorial_3), context.getString(R.string.subtitle_tutorial_3), R.drawable.diapositiva3));
        tutorialSteps.add(new TutorialStep(context.getString(R.string.title_tutorial_4), context.getString(R.string.subtitle_tutorial_4), R.drawable.diapositiva4));
        tutorialSteps.add(new TutorialStep(context.getString(R.string.title_tutorial_5), context.getString(R.string.subtitle_tutorial_5), R.drawable.diapositiva5));
        tutorialSteps.add(new TutorialStep(context.getString(R.string.title_tutorial_6), context.getString(R.string.subtitle_tutorial_6), R.drawable.diapositiva6));

        return tutorialSteps;
    }

    public void onContinue(View view)
    {
        int currentPage = viewpager.getCurrentItem();
        // Compares against the adapter count rather than a fixed 6, so adding a step in
        // getTutorialSteps moves the finishing page with no other change.
        if (currentPage == viewpager.getAdapter().getCount() - 1)
        {
            // The completion flag is written before finish so it is stored even though the
            // activity ends right after.
            AndroUI.setPreferenceBoolean(this, "is_tutorial_done", true);
            finish();
        }
        else
            viewpager.setCurrentItem(currentPage + 1, true);
    }
}
