/*
 * Turns incoming Firebase messages that carry a notification payload into a high-priority system
 * notification that opens the splash screen when tapped. After posting it, if the app's active
 * activity is ActivityMain, that activity's current fragment is refreshed on the UI thread.
 * Data-only messages are logged and otherwise ignored.
 */
package co.melrorix.unomasuno.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import co.melrorix.unomasuno.ActivityMain;
import co.melrorix.unomasuno.ActivitySplash;
import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "FROM:" + remoteMessage.getFrom());

        if(remoteMessage.getData().size() > 0){
            Log.d(TAG, "Message data: " + remoteMessage.getData());
        }

        if(remoteMessage.getNotification() != null){
            Log.d(TAG, "Mesage body:" + remoteMessage.getNotification().getBody());
            // Only the notification part's title and body are shown; the data map logged above
            // never reaches the notification.
            sendNotification(remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody());
        }
    }

    private void sendNotification(String title,final String body){
        Intent intent = new Intent(this, ActivitySplash.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT means the pending intent can fire once; CLEAR_TOP
        // brings an existing splash instance forward by closing the activities above it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setDefaults(Notification.DEFAULT_ALL)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVibrate(new long[]{1000, 1000})
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // A fixed ID of 0 makes each new message replace the previous notification instead of
        // stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());

        //refresh current fragment
        if(((UnoMasUnoApplication)getApplication()).getActiveActivity() != null && ((UnoMasUnoApplication)getApplication()).getActiveActivity().getClass() != null && ((UnoMasUnoApplication)getApplication()).getActiveActivity().getClass().equals(ActivityMain.class)){
            final ActivityMain general = ((ActivityMain)((UnoMasUnoApplication)getApplication()).getActiveActivity());
            if(general != null) {
                // This callback runs off the main thread, so the refresh is posted to the
                // activity's UI thread.
                general.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        general.refreshCurrentFragment();
                    }
                });
            }
        }
    }
}
