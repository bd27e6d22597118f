/*
 * Shows either an image or a plain text message full screen, chosen from the launching intent's
 * extras. onCreate binds the views and hooks up the close button, then checkPath reads the "from",
 * "path" and "text" extras. With both from and path it shows the image, loaded through Glide when
 * from is "remote" and decoded from a file path otherwise. With only text it shows that text, and
 * with none it closes at once.
 */
package co.melrorix.unomasuno.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.UnomasunoActivity;

import com.bumptech.glide.Glide;
import com.gyros.androutils.AndroUI;

public class ViewImageActivity extends UnomasunoActivity {
    @BindView(R.id.screenAttachment) ImageView screenAttachment;
    @BindView(R.id.btnBackScreenAttachment) ImageView buttonClose;
    @BindView(R.id.progressBar3)            ProgressBar progressBar3;
    @BindView(R.id.textViewText)            TextView textViewText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        ButterKnife.bind(this);

        configureUI();
        checkPath();
    }

    @Override
    public void applyCustomTheme() {
        super.applyCustomTheme();
        buttonClose.setColorFilter(UnoMasUnoApplication.theme.getColorText());
    }

    private void configureUI() {
        // Finds the close button again by id; it is the same view as the bound buttonClose field.
        ImageView imgClose = findViewById(R.id.btnBackScreenAttachment);
        imgClose.setOnClickListener(clickListener());
    }

    private void checkPath() {
        // getExtras() returns null when the intent carries no extras, so the launcher must pass at
        // least one.
        String from = getIntent().getExtras().getString("from");
        String path = getIntent().getExtras().getString("path");
        String text = getIntent().getExtras().getString("text");
        // The image branch wins when path and text are both present.
        if (from != null && path != null) {
            textViewText.setVisibility(View.INVISIBLE);
            screenAttachment.setVisibility(View.VISIBLE);
            progressBar3.setVisibility(View.VISIBLE);
            // Any from value other than "remote" is treated as a local file path.
            if (from.equals("remote")) {
                load_remote(path);
            } else {
                load_local(path);
            }
        }else if (text != null){
            textViewText.setVisibility(View.VISIBLE);
            screenAttachment.setVisibility(View.INVISIBLE);
            progressBar3.setVisibility(View.INVISIBLE);
            textViewText.setText(text);
        }else {
            // With nothing to show, the screen closes right away.
            onBackPressed();
        }
    }

    private void load_remote(String path) {
        // Glide loads the path asynchronously and scales the image to fit inside the view while
        // keeping its proportions.
        Glide.with(this)
                .load(path)
                .fitCenter()
                .into(screenAttachment);
    }

    private void load_local(String path) {
        // The file is decoded on the calling thread, which here is the main thread.
        Bitmap bitmap = AndroUI.getBitmapFromPath(path);
        screenAttachment.setImageBitmap(bitmap);
    }

    private View.OnClickListener clickListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                int id = v.getId();
                // The id check makes the listener act only for the close button.
                if ( id == R.id.btnBackScreenAttachment) {
                    onBackPressed();
                }
            }
        };
    }
}
