package co.melrorix.unomasuno.request.scan.processing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.scan.Page;

/**
 * Shows the original of the page passed under "page" while it is processed (frame found, warped
 * and enhanced). Returns RESULT_OK with the processed page under "data_scan"; if processing fails
 * it says so and returns RESULT_CANCELED with no page.
 */
public class BorderDetectionActivity extends Activity {

    private Page page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_border_detection);
        page = getIntent().getParcelableExtra("page");

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        ((ImageView) findViewById(R.id.imageOriginal))
                .setImageBitmap(BitmapFactory.decodeFile(page.getOriginalImage().getAbsolutePath(this), options));

        new ProcessTask().execute();
    }

    private class ProcessTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            return new ScanProcessor().processPage(BorderDetectionActivity.this, page);
        }

        @Override
        protected void onPostExecute(Boolean processed) {
            if (processed) {
                Intent data = new Intent();
                data.putExtra("data_scan", page);
                setResult(RESULT_OK, data);
            } else {
                Toast.makeText(BorderDetectionActivity.this, R.string.scan_processing_failed, Toast.LENGTH_LONG).show();
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }
}
