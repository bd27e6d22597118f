/*
 * Drives the notifications and requests tabs of the main screen under Robolectric, against a fresh
 * in-process backend for each test, and reads its JSON store to see what was deleted or added.
 * mainScreen signs in and opens the main screen, and notificationsTab then waits until the list
 * shows a given number of rows. Push messages are played by building the app's messaging service
 * with an intent. The notification manager's shadow shows what was posted. serverIds checks what
 * the server still holds, and withText finds visible views by their text.
 */
package co.melrorix.unomasuno.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import co.melrorix.unomasuno.ActivityMain;
import co.melrorix.unomasuno.ActivitySplash;
import co.melrorix.unomasuno.AppStart;
import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.push.MyFirebaseMessagingService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static co.melrorix.unomasuno.AppStart.idleUntil;
import static co.melrorix.unomasuno.AppStart.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13 and 14: the notifications tab of the main screen, and a message from the push service. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsJobsTest {

    /**
     * Fresh for each test; tests change its db directly to make the server answer differently.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppStart.startBackend();
    }

    /** Signs in as the adviser and opens the main screen. */
    private static ActivityMain mainScreen() {
        // The backend must already be running before sign-in, which setUp ensures.
        AppStart.signIn("asesor@example.com", "asesor.123");
        ActivityMain main = launch(new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class));
        // Discards the next started intent, so later waits see only what the test starts.
        AppStart.nextStarted();
        return main;
    }

    /** Opens the main screen's notifications tab and waits for its list. */
    private static ListView notificationsTab(int count) {
        ActivityMain main = mainScreen();
        main.findViewById(R.id.imgCinco).performClick();
        AppStart.idle(100);
        ListView list = main.findViewById(R.id.list_notifications);
        // idleUntil returns false if the count is never reached, and the assertion then fails the
        // test.
        assertTrue(idleUntil(() -> list.getChildCount() == count));
        return list;
    }

    /** The ids of the adviser's notifications that the server holds. */
    private String serverIds() throws Exception {
        // Builds the ids of notifications whose _user is "1", in server order, separated by
        // spaces. "1 2 3" means all three seeded ones remain; an empty string means none do.
        StringBuilder ids = new StringBuilder();
        JSONArray all = backend.db.getJSONArray("notifications");
        for (int i = 0; i < all.length(); i++) {
            if ("1".equals(all.getJSONObject(i).getString("_user"))) {
                ids.append(all.getJSONObject(i).getString("id")).append(' ');
            }
        }
        return ids.toString().trim();
    }

    private static void confirm(int which) {
        // Clicks the given DialogInterface button on the latest alert, which is the confirm dialog
        // a delete opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The view on screen showing the text, or null. */
    private static View withText(View root, String text) {
        // A breadth-first walk from root, so the match nearest the top of the tree is returned. A
        // match needs the whole text and isShown, which is false when the view or any parent is
        // hidden.
        List<View> views = new ArrayList<>();
        views.add(root);
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
                return view;
            }
            if (view instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) view).getChildCount(); j++) {
                    views.add(((ViewGroup) view).getChildAt(j));
                }
            }
        }
        return null;
    }

    /** Delivers a message as the push service does: its extras reach the app's service. */
    private static void push(Intent message) {
        // create and then startCommand, with flags 0 and start id 1, hand the intent to the
        // service the way the system starts it.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void listShowsNotificationsAndDeletesOneAfterConfirming() throws Exception {
        // Three notifications are seeded for this user.
        ListView list = notificationsTab(3);
        View first = list.getChildAt(0);
        assertEquals("La solicitud 104 fue aprobada por Banco Andino", text(first, R.id.txtState));
        assertEquals("20/05/2024 10:15", text(first, R.id.txtDate));
        assertEquals("APR", text(first, R.id.textViewState));

        // Each row has its own delete button; nothing is removed until the delete is confirmed.
        first.findViewById(R.id.btnDeleteNotification).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertTrue(idleUntil(() -> list.getChildCount() == 2));
        // Notification 1, the first row, is gone from the server, while 2 and 3 remain.
        assertEquals("2 3", serverIds());
        assertEquals("Financiera del Sur requiere datos de la solicitud 104", text(list.getChildAt(0), R.id.txtState));
    }

    @Test
    public void severalAreDeletedFromTheActionModeOnlyAfterYes() throws Exception {
        ListView list = notificationsTab(3);
        View root = list.getRootView();
        // Checking rows in the list's multi-choice mode opens the action mode, whose title counts
        // the checked rows.
        list.setItemChecked(0, true);
        list.setItemChecked(2, true);
        AppStart.idle(100);
        assertTrue(withText(root, "2 seleccionados") != null);

        // The delete item lives in the action bar, outside the list, so it is found from the root
        // view.
        withText(root, list.getContext().getString(R.string.delete)).performClick();
        // The negative button must leave the server untouched.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        AppStart.idle(300);
        assertEquals("1 2 3", serverIds());

        withText(root, list.getContext().getString(R.string.delete)).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertTrue(idleUntil(() -> list.getChildCount() == 1));
        // Rows 0 and 2 held notifications 1 and 3, so only 2 remains, and the deletion also ends
        // the selection.
        assertEquals("2", serverIds());
        assertEquals(0, list.getCheckedItemCount());
    }

    @Test
    public void pushShowsNotificationThatOpensTheAppAndRefreshesTheOpenTab() throws Exception {
        ListView list = notificationsTab(3);
        // Seeds notification 9, so the refresh that the push causes has a fourth row to load.
        backend.db.getJSONArray("notifications").put(new JSONObject().put("id", "9").put("_user", "1")
                .put("description", "La solicitud 102 fue radicada").put("created_at", "2024-05-23 09:00:00"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A data-only message, with no notification title or body.
        Intent message = new Intent().putExtra("from", "/topics/test").putExtra("lead_id", "102");
        push(message);
        AppStart.idle(300);
        // Without title and body extras nothing is posted, and the open list is not reloaded.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals(3, list.getChildCount());

        // putExtra changes the same intent, so this push also carries the from and lead_id extras.
        push(message.putExtra("gcm.notification.title", "Uno más uno")
                .putExtra("gcm.notification.body", "La solicitud 102 fue radicada"));
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Uno más uno", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("La solicitud 102 fue radicada", shown.extras.getString(Notification.EXTRA_TEXT));
        // The PendingIntent's shadow gives the intent it wraps, which opens the splash screen.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ActivitySplash.class.getName(), opens.getComponent().getClassName());

        assertTrue(idleUntil(() -> list.getChildCount() == 4));
        // The new row comes last, at index 3.
        assertEquals("La solicitud 102 fue radicada", text(list.getChildAt(3), R.id.txtState));

        // Tapping it starts the app, which opens the main screen as after a push.
        launch(opens);
        // The splash screen started from the notification starts the main screen, flagged
        // from_push.
        Intent main = AppStart.waitStarted();
        assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("from_push", false));
    }

    @Test
    public void pushRefreshesAnOpenRequestsTab() throws Exception {
        ActivityMain main = mainScreen();
        main.findViewById(R.id.imgDos).performClick();
        AppStart.idle(100);
        RecyclerView list = main.findViewById(R.id.recyclerViewRequests);
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        int count = list.getAdapter().getItemCount();
        // Removing one lead on the server makes the refresh show up as one row fewer.
        backend.db.getJSONArray("leads").remove(4);
        // A body alone is enough for the open requests tab to reload.
        push(new Intent().putExtra("gcm.notification.body", "La solicitud 105 fue aprobada"));
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == count - 1));
    }
}
