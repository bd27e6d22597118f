/*
 * Builds one ViewPager page per tutorial step, with its title, subtitle and image. instantiateItem
 * inflates a page on demand, adds it to the container and returns the page view itself as the key
 * object. That is why isViewFromObject compares by identity and destroyItem removes the same
 * object. Steps arrive through addAll, and until then the count is zero.
 */
package co.melrorix.unomasuno.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnomasunoActivity;
import co.melrorix.unomasuno.models.TutorialStep;

import java.util.ArrayList;
import java.util.List;

public class TutorialPagerAdapter extends PagerAdapter {

    private List<TutorialStep> mItems = new ArrayList<>();
    private UnomasunoActivity activity;

    public TutorialPagerAdapter(UnomasunoActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Passing the container supplies layout params, while false keeps inflation from attaching
        // the page; it is added once below.
        View page = inflater.inflate(R.layout.item_tutorial_step, container, false);

        TutorialStep step = mItems.get(position);

        TextView textTitle = page.findViewById(R.id.textTitleTutorial);
        TextView textSubtitle = page.findViewById(R.id.textSubtitleTutorial);
        ImageView image = page.findViewById(R.id.imageTutorial);

        textTitle.setText(step.getTitle());
        textSubtitle.setText(step.getSubtitle());
        image.setImageResource(step.getResImage());

        // The page must be in the container before it is returned, or the pager has nothing to
        // show for this position.
        container.addView(page);

        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mItems.get(position).getTitle();
    }

    public void addAll(List<TutorialStep> items) {
        // Replaces the steps rather than appending, and stores a new list, so later changes to the
        // caller's list do not reach the pager.
        mItems = new ArrayList<>(items);
    }

    public Context getActivity() {
        return activity;
    }
}
