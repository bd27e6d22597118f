/*
 * Reacts to a refreshed Firebase instance ID token by fetching it and logging its arrival; the
 * token itself is neither stored nor sent anywhere here.
 */
package co.melrorix.unomasuno.push;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseInsIDService";

    @Override
    public void onTokenRefresh() {
        FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "New TOKEN received");
    }
}
