/*
 * Shows the user's notifications in a list and lets them be deleted one at a time from a row
 * button or several at once through the list's multi-choice action mode. onCreateView binds the
 * views, wires the adapter to the fragment's notifications list and starts the load; the service
 * response replaces the list and hands it to the adapter. Both delete paths go through a yes/no
 * dialog and then a service call, and only on success are the matching ids removed from the local
 * list. The adapter keeps its own selection state, which ModeCallback updates as rows are checked
 * and clears when the action mode ends.
 */
package co.melrorix.unomasuno.notifications;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.FragmentUnomasuno;
import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.adapters.AdapterNotifications;
import co.melrorix.unomasuno.interfaces.BtnClickListener;
import co.melrorix.unomasuno.models.Notification;
import co.melrorix.unomasuno.network.Services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;
import com.gyros.androutils.interfaces.YesNoDecisive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentNotifications extends FragmentUnomasuno {

    @BindView(R.id.list_notifications)
    ListView listView;

    AdapterNotifications adapter;
    /**
     * Starts empty so the adapter has a list before the load finishes; getNotifications later
     * replaces this reference and paint passes the new list to the adapter.
     */
    List<Notification> notifications = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        ButterKnife.bind(this, view);
        // The row button looks up the id by position in this fragment's list, so that list must
        // stay in step with the rows the adapter shows.
        adapter = new AdapterNotifications(listView.getContext(), notifications, new BtnClickListener() {
            @Override
            public void onBtnClick(int position) {
                confirmDialogDelete(null, notifications.get(position).getId() );
            }
        });
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(false);
        listView.setMultiChoiceModeListener(new ModeCallback());

        // Runs each time the view is created, so returning to the fragment reloads the list.
        getNotifications();
        return view;
    }

    @Override
    public void applyCustomTheme() {
        super.applyCustomTheme();
        setTextColorTextView(R.id.titleNewRequestt);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void getNotifications() {
        // startProgressDialog may throw a RuntimeException; the flag records whether a dialog
        // really started so the callbacks stop only one that exists.
        boolean loadingShown = false;
        try {
            AndroUI.getInstance().startProgressDialog(getActivity());
            loadingShown = true;
        } catch (RuntimeException e) { }

        // Anonymous listeners can capture only effectively final locals, hence this copy.
        final boolean showLoading = loadingShown;
        Services.getInstance(getContext()).getNotifications(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if( showLoading ) {
                    AndroUI.getInstance().stopProgressDialog();
                }

                JSONArray arrayNotifications = response.optJSONArray("notifications");
                // If this yields null, paint leaves the adapter's current list in place.
                notifications = Notification.getListFromJSONArray(arrayNotifications);
                paint();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error toast appears only when the loading dialog had been started.
                if( showLoading ) {
                    AndroUI.getInstance().stopProgressDialog();
                    showToastError();
                }
            }
        });
    }

    private void paint() {
        if( notifications != null ) {
            adapter.setNotificationList(notifications);
        }
    }

    private String[] getItemsToDelete(){
        List<String> selectedIds = new ArrayList<>();
        // The checked-positions map can keep unchecked rows with a false value, so only true
        // entries are collected: {1:true, 3:false, 4:true} yields the ids of rows 1 and 4.
        SparseBooleanArray positionChecker = listView.getCheckedItemPositions();
        int countChecked = positionChecker.size();
        int item;
        // record all checked items
        for (item = 0; item < countChecked; item++) {
            if (positionChecker.valueAt(item)) {
                selectedIds.add( adapter.getItem(positionChecker.keyAt(item)).getId() );
            }
        }

        // Converts the Object[] from toArray into the String[] the varargs delete call expects.
        return Arrays.copyOf(selectedIds.toArray(), selectedIds.size(), String[].class);
    }

    private void callServiceToDeleteNotifications(final String ... ids) {
        AndroUI.getInstance().startProgressDialog(getActivity());

        Services.getInstance(getContext()).deleteNotifications(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                // An explicit iterator allows removal during traversal; every local notification
                // whose id was sent is dropped before the adapter is told to redraw.
                for (Iterator<Notification> iterator = notifications.iterator(); iterator.hasNext();) {
                    Notification notification = iterator.next();
                    if( Arrays.asList(ids).contains(notification.getId()) ) {
                        iterator.remove();
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                // On failure the local list is left unchanged, so the rows stay visible.
                AndroUI.showAlertMessage(getActivity(), getString( R.string.error ),  getString( R.string.error_delete_notifications ));
            }
        }, ids);
    }

    /**
     * mode is null for a single row delete from the button; for the action mode it is finished
     * only after Yes, so choosing No keeps the selection open.
     */
    private void confirmDialogDelete(final ActionMode mode, final String ... idItem ){
        AndroUI.showYesNoDialog(getContext(),  getString( R.string.warning ) ,  getString( R.string.delete_notifications ), new YesNoDecisive() {
            @Override
            public void actionYes() {
                callServiceToDeleteNotifications(idItem);
                if(mode != null ) {
                    mode.finish(); // Action picked, so close the CAB
                }
            }

            @Override
            public void actionNo() {

            }
        });
    }

    /**
     * Drives the contextual action bar for multi-selection: inflates the delete menu, routes
     * delete to the confirmation dialog and mirrors checked rows into the adapter.
     */
    private class ModeCallback implements AbsListView.MultiChoiceModeListener {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_delete, menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.delete:
                    confirmDialogDelete(mode, getItemsToDelete());
                    break;
                default:
                    // Any other menu item only shows a toast with its title.
                    Toast.makeText(getActivity(), "Clicked " + item.getTitle(),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the action mode ends, whether after a confirmed delete or a dismissal,
            // so highlighted rows never outlive it.
            adapter.clearSelection();
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position,
                                              long id, boolean checked) {
            // Update the title in the CAB with the number of selected items
            final int checkedCount = listView.getCheckedItemCount();
            // The count is passed twice: once to pick the plural form and once to fill the number
            // into the text.
            mode.setTitle(getResources().getQuantityString(R.plurals.number_notifications, checkedCount, checkedCount));
            if (checked) {
                adapter.setNewSelection(position);
            } else {
                adapter.removeSelection(position);
            }
        }
    }
}
