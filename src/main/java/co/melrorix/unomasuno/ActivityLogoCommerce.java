/*
 * Shows the logo of a commerce or a concessionaire passed in the launching intent, loading it with
 * Glide, then after three seconds hands off to goToMainActivity from the parent class. The delayed
 * task is posted on a Handler that the activity owns and is dropped in onDestroy. applyCustomTheme
 * paints the background from the shared application theme.
 */
package co.melrorix.unomasuno;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.models.Commerce;
import co.melrorix.unomasuno.models.Concessionaire;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ActivityLogoCommerce extends UnomasunoActivity {

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.imageLogo)
    ImageView imageLogo;

    Concessionaire concessionaire;
    Commerce commerce;
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; keeping one instance lets onDestroy cancel exactly what onCreate posted.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo_commerce);

        ButterKnife.bind(this);

        // The launching intent must carry extras: getExtras() returns null when it has none, and
        // the bundle is dereferenced on the next line.
        Bundle extras = getIntent().getExtras();

        commerce = extras.getParcelable("commerce");
        concessionaire = extras.getParcelable("concessionaire");

        // A commerce takes priority when both are present. With neither, imageLogo stays empty but
        // the timer below still fires.
        if(commerce != null)
            Glide.with(this).load(commerce.getUrlLogo()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageLogo);
        else if (concessionaire != null)
            Glide.with(this).load(concessionaire.getUrlLogo()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageLogo);

        // Fires after 3000 ms whether or not the logo has finished loading, unless the screen is
        // left first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goToMainActivity();
            }
        }, 3000);


    }

    @Override
    public void applyCustomTheme() {
        coordinatorLayout.setBackgroundColor(UnoMasUnoApplication.theme.getColorSplash());
    }

    @Override
    protected void onDestroy() {
        // Drops the pending runnable so goToMainActivity is not called once the activity is gone,
        // for example when the user leaves within the three seconds.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
