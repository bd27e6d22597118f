/*
 * Drives the attachment screen end to end against a backend started fresh before each test,
 * checking both the screen and the backend's own JSON. The first test reaches the screen from
 * applicant "3" through helpers shared with DocumentJobsTest. On that screen it opens, renames and
 * deletes a server-held attachment, has two add attempts refused, and hands the result back to the
 * main screen. The second test builds the screen straight from an intent to check how recycled
 * rows mark saved attachments after scrolling.
 */
package co.melrorix.unomasuno.request.form.attachments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import co.melrorix.unomasuno.ActivityMain;
import co.melrorix.unomasuno.AppStart;
import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.models.Attachment;
import co.melrorix.unomasuno.network.Services;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import backend.Backend;

import static co.melrorix.unomasuno.AppStart.idleUntil;
import static co.melrorix.unomasuno.AppStart.launch;
import static co.melrorix.unomasuno.request.document.DocumentJobsTest.giveBack;
import static co.melrorix.unomasuno.request.document.DocumentJobsTest.openApplicants;
import static co.melrorix.unomasuno.request.document.DocumentJobsTest.openOption;
import static co.melrorix.unomasuno.request.document.DocumentJobsTest.refusedAtScanner;
import static co.melrorix.unomasuno.request.document.DocumentJobsTest.requestt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 32: the attachments the server holds, listed, renamed and deleted; adding one is refused at the scanner. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentJobsTest {

    private Backend backend;

    @Before
    public void setUp() {
        // Each test gets its own backend, so edits made by one test, such as the delete below, do
        // not leak into the next.
        backend = AppStart.startBackend();
    }

    /**
     * An id of 0 returns the whole row view, which is what the row click below taps. Otherwise it
     * returns the child with that id. The position must already be laid out, or
     * findViewHolderForAdapterPosition gives null and this throws.
     */
    private static View row(Activity screen, int position, int id) {
        View item = ((RecyclerView) screen.findViewById(R.id.reciclador)).findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    @Test
    public void attachmentsAreListedRenamedDeletedAndAddingIsRefused() throws Exception {
        ActivityMain main = openApplicants("3");
        ShadowActivity.IntentForResult asked = openOption(main, null, R.id.optionAttachment);
        // openOption returns the for-result request that main made, and the same record is later
        // passed to giveBack so main receives the answer to it.
        ActivityAttachment screen = launch(asked.intent);
        assertTrue(AppStart.texts(screen).contains("Certificado laboral\n12/05/2024 17:40"));
        row(screen, 0, 0).performClick();
        Intent shown = shadowOf(screen).getNextStartedActivity();
        // Tapping a saved attachment starts a viewer with the server path, built from HOST_URL
        // plus the attach file name, not a local file.
        assertEquals(Services.HOST_URL + "attach_files/documento-3.png", shown.getStringExtra("path"));

        // held is the backend's own array rather than a copy, so the polls below see the server
        // change as soon as the app's request lands.
        JSONArray held = requestt(backend, "3").getJSONArray("attachments");
        row(screen, 0, R.id.editAttachment).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edittextNameFile)).setText("Carta laboral");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the server title and the redrawn row are polled, because the rename is sent
        // asynchronously and the list refreshes only afterwards.
        assertTrue(idleUntil(() -> "Carta laboral".equals(held.getJSONObject(0).getString("title"))));
        assertTrue(idleUntil(() -> AppStart.texts(screen).contains("Carta laboral")));

        row(screen, 0, R.id.deleteEconomic).performClick();
        assertTrue(idleUntil(() -> held.length() == 0));
        // Deleting the only attachment still leaves one row in the adapter, and that row carries
        // the add button tapped next.
        assertTrue(idleUntil(() -> ((RecyclerView) screen.findViewById(R.id.reciclador)).getAdapter().getItemCount() == 1));

        row(screen, 0, R.id.buttonPlus).performClick();
        // The second argument is 0 on the first refused add and 1 on the second, so a repeat
        // attempt is checked separately from the first.
        refusedAtScanner(screen, 0);
        row(screen, 0, R.id.buttonPlus).performClick();
        refusedAtScanner(screen, 1);
        ArrayList<View> next = new ArrayList<>();
        // The Next control is matched by content description, not by its visible text.
        screen.getWindow().getDecorView().findViewsWithText(next, "Siguiente", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        next.get(0).performClick();
        // After the delete and two refused adds, the list returned to the caller holds nothing.
        ArrayList<Attachment> returned = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("attachments");
        assertTrue(returned.isEmpty());
        giveBack(main, asked, screen);
        // Waits half a second after the result is handed back, so that any upload main starts from
        // an empty result would show up in held.
        AppStart.idle(500);
        assertEquals(0, held.length());
    }

    @Test
    public void aScrolledListMarksOnlyTheSavedAttachments() throws Exception {
        ArrayList<Attachment> attachments = new ArrayList<>();
        // Forty rows are more than fit on screen, so scrolling to the end recycles view holders
        // from the local half into the server half.
        for (int i = 0; i < 40; i++) {
            // The first half waits to be uploaded, the second half is on the server.
            Attachment attachment = i < 20 ? new Attachment() : new Attachment(new JSONObject()
                    .put("id", String.valueOf(i)).put("attach", "documento-" + i + ".png").put("created_at", "2024-05-12 17:40:00"));
            attachment.setTitle("Documento " + i);
            if (i < 20) attachment.setFile("/sdcard/documento-" + i + ".png");
            attachments.add(attachment);
        }
        ActivityAttachment screen = launch(new Intent(RuntimeEnvironment.getApplication(), ActivityAttachment.class)
                .putExtra("attachments", attachments));
        RecyclerView list = screen.findViewById(R.id.reciclador);
        AppStart.scrollToEnd(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getChildAdapterPosition(list.getChildAt(i));
            // Rows past the attachment list, such as the add row, have positions at or past size()
            // and are skipped.
            if (position < attachments.size()) {
                // A local attachment at positions 0 to 19 must have its remote marker INVISIBLE
                // even in a holder that last showed a server row. Server rows at positions 20 to
                // 39 must show it.
                assertEquals(position < 20 ? View.INVISIBLE : View.VISIBLE, row(screen, position, R.id.remote_attachment).getVisibility());
            }
        }
    }
}
