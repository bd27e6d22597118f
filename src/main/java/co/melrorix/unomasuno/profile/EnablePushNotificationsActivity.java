/*
 * Shows the user's push notification settings as a list and saves the enabled ones. onCreate
 * fetches the settings from Services, parses the notification_settings array into
 * enableNotificationPushes and gives that list to an adapter. A failed fetch shows an error toast
 * and closes the screen. onNextButton goes through the same list objects, collects the status ids
 * of items whose isEnable is true, serializes them with Gson and sends them. The screen closes on
 * success and stays open with a toast on failure.
 */
package co.melrorix.unomasuno.profile;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnomasunoActivity;
import co.melrorix.unomasuno.adapters.AdapterNotificationEnable;
import co.melrorix.unomasuno.models.EnableNotificationPush;
import co.melrorix.unomasuno.network.Services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.gyros.androutils.AndroUI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnablePushNotificationsActivity extends UnomasunoActivity {

    @BindView(R.id.recyclerViewListEnablePush)
    RecyclerView recyclerViewListEnablePush;

    /**
     * Filled only by the fetch callback; the adapter and getListIdsActive share these same
     * objects.
     */
    List<EnableNotificationPush> enableNotificationPushes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enable_push_notifications);
        ButterKnife.bind(this);

        showToolbarBack();
        setTitleToolbar(R.string.push_notifications);

        getNotificationSettings();
    }

    private void getNotificationSettings() {
        AndroUI.getInstance().startProgressDialog(this);

        Services.getInstance(this).getNotificationSettings(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();

                JSONArray jsonArray = response.optJSONArray("notification_settings");

                enableNotificationPushes = EnableNotificationPush.getListFromJSONArray(jsonArray);
                paint();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                showToastError();
                // A failed load closes the screen instead of showing an empty list.
                finish();
            }
        });

    }

    private void paint() {

        AdapterNotificationEnable myAdapter =
                new AdapterNotificationEnable(this, enableNotificationPushes);

        recyclerViewListEnablePush.setAdapter(myAdapter);


    }

    public void onNextButton(View view) {
        List<String> listIdActive = getListIdsActive();
        // Gson turns the id list into a JSON array string, such as ["3","7"]; with nothing enabled
        // it sends [].
        String itemsJSon = new Gson().toJson(listIdActive);

        setNotificationSettings(itemsJSon);
    }


    private List<String> getListIdsActive() {
        List<String> itemsList = new ArrayList<>();
        // The ids keep the order of the list the server returned.
        for (EnableNotificationPush item : enableNotificationPushes) {
            if (item.isEnable()) {
                itemsList.add(item.getStatus().getId());
            }
        }
        return itemsList;
    }


    /**
     * The progress dialog is closed in both callbacks. Only success closes the screen, so after a
     * failure the user can try again.
     */
    private void setNotificationSettings(String items) {
        AndroUI.getInstance().startProgressDialog(this);

        Services.getInstance(EnablePushNotificationsActivity.this).setNotificationSettings(items, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                showToast(getString(R.string.settings_saved_successfully));
                EnablePushNotificationsActivity.this.finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                showToast(getString(R.string.error_to_save_settings));
            }
        });

    }
}
