/*
 * Shows the server's list of leads, filtered by a chosen status and by advanced search criteria,
 * and lets the user delete leads one at a time or several at once in a multi-select action mode.
 * onCreateView binds the views, wires the listeners and calls updateListLeads. Each successful
 * response replaces the lead and status lists, and paint then builds a fresh adapter. The filter
 * fields are shared state: showFilterOptions, onActivityResult and resetFilters change them, and
 * updateListLeads reads them on every reload. Leads leave the list only after the server accepts
 * the delete.
 */
package co.melrorix.unomasuno.requests;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.FragmentUnomasuno;
import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.adapters.AdapterLeads;
import co.melrorix.unomasuno.interfaces.BtnClickListener;
import co.melrorix.unomasuno.models.Lead;
import co.melrorix.unomasuno.models.StatusRequestt;
import co.melrorix.unomasuno.network.Services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;
import com.gyros.androutils.AndroUI;
import com.gyros.androutils.Util;
import com.gyros.androutils.interfaces.YesNoDecisive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentRequests extends FragmentUnomasuno {

    @BindView(R.id.titleNewRequestt)
    TextView textViewTitle;
    @BindView(R.id.imageViewArrow)
    ImageView imageViewArrow;
    @BindView(R.id.imgSearch)
    ImageButton imgSearch;
    @BindView(R.id.recyclerViewRequests)
    RecyclerView recyclerViewRequests;


    /**
     * Holds every lead from the last response; filterLeads is set to this same list object, so
     * removing from one removes from the other.
     */
    List<Lead> allLeads;
    List<Lead> filterLeads;
    /**
     * Options for the filter dialog, in the order showFilterOptions maps a tapped index back to a
     * status; null until the first response arrives.
     */
    List<StatusRequestt> statuses;
    /**
     * Null until the user picks a status, and then no status filter is sent.
     */
    StatusRequestt status;
    AdapterLeads adapterLeads;
    MultiSelector mMultiSelector;
    /**
     * Each null criterion here is sent to the service as null.
     */
    Calendar dateFrom;
    Calendar dateTo;
    String names = null;
    String lastnames = null;
    String idDoc = null;
    String idRequest = null;

    /**
     * Tags the advanced search launch so onActivityResult can recognise its result.
     */
    private static final int REQUEST_CODE_ADVANCED_SEARCH = 103;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_requestts, container, false);
        ButterKnife.bind(this, root);
        configureUI();
        updateListLeads();
        return root;
    }

    @Override
    public void applyCustomTheme() {
        super.applyCustomTheme();
        setTextColorTextView(R.id.titleNewRequestt);
        // Tints the arrow and search button with the theme accent so they match the themed title
        // text.
        imageViewArrow.setColorFilter(UnoMasUnoApplication.theme.getColorAccent());
        imgSearch.setColorFilter(UnoMasUnoApplication.theme.getColorAccent());
    }

    private void configureUI() {
        // One selector is shared by every adapter paint creates, so getItemsToDelete can read the
        // selected positions from it directly.
        mMultiSelector = new MultiSelector();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterOptions();
            }
        };
        // The title and the arrow share one listener, so tapping either opens the status filter.
        textViewTitle.setOnClickListener(onClickListener);
        imageViewArrow.setOnClickListener(onClickListener);
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToAdvancedSearch();
            }
        });
    }

    /**
     * Passes the current criteria so the search screen can show them; the keys must match the ones
     * onActivityResult reads back, and the Calendar values travel as Serializable extras.
     */
    private void goToAdvancedSearch() {
        Intent intent = new Intent(getContext(), AdvancedSearchActivity.class);
        intent.putExtra("date_from", dateFrom);
        intent.putExtra("date_to", dateTo);
        intent.putExtra("names", names);
        intent.putExtra("surnames", lastnames);
        intent.putExtra("number_document", idDoc);
        intent.putExtra("number_request", idRequest);
        startActivityForResult(intent, REQUEST_CODE_ADVANCED_SEARCH);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void updateListLeads() {
        // The progress dialog is stopped in both the success and the error listener.
        AndroUI.getInstance().startProgressDialog(getActivity());
        String nomenclature = null;
        // A nomenclature is sent only when the selected status is a remission one.
        if (status != null) {
            if (status.isStatusRemission()) {
                nomenclature = status.getNomenclature();
            }
        }
        // No status id is sent when nothing is picked yet or the "all" status is picked.
        String id_status = (status == null) || status.isAll() ? null : status.getId();
        // Formats as year-month-day with zero padding, so day 5 of month 3 ends in "-03-05".
        String date_from = (dateFrom == null) ? null : Util.calendarToFormat(dateFrom, "yyyy-MM-dd");
        String date_to = (dateTo == null) ? null : Util.calendarToFormat(dateTo, "yyyy-MM-dd");
        Services.getInstance(getContext()).getLeads(nomenclature, id_status, date_from, date_to, names,
                lastnames, idDoc, idRequest,false, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AndroUI.getInstance().stopProgressDialog();
                        JSONArray jsonLeads = response.optJSONArray("leads");
                        JSONArray statusesArray = response.optJSONArray("statuses");
                        allLeads = Lead.getListFromJSONArray(jsonLeads);
                        filterLeads = allLeads;
                        // Remission statuses come first and the server's statuses follow, which
                        // fixes the order of the dialog entries.
                        statuses = StatusRequestt.getStatusesRemission(getContext());
                        statuses.addAll(StatusRequestt.getListFromJSONArray(statusesArray));

                        paint();
                        // Runs after paint, so it acts on the adapter just created.
                        adapterLeads.unSelectAllOptions();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AndroUI.getInstance().stopProgressDialog();
                        AndroUI.showToast(getActivity(), "Error al obtener los leads");
                    }
                });
    }

    private void paint() {
        if (filterLeads != null) {
            // Adds a delete menu to the multi-select action mode; tapping delete asks to confirm
            // for the ids of all selected rows.
            ModalMultiSelectorCallback actionModeCallback = new ModalMultiSelectorCallback(mMultiSelector) {
                @Override
                public boolean onCreateActionMode(android.support.v7.view.ActionMode actionMode, Menu menu) {
                    super.onCreateActionMode(actionMode, menu);
                    getActivity().getMenuInflater().inflate(R.menu.menu_delete, menu);
                    return true;
                }

                @Override
                public boolean onActionItemClicked(android.support.v7.view.ActionMode actionMode, MenuItem menuItem) {
                    if (menuItem.getItemId() == R.id.delete) {
                        confirmDialogDelete(actionMode, getItemsToDelete());
                    }
                    return true;
                }
            };
            // The per-row delete button confirms a single id and passes no action mode, because
            // none is open.
            adapterLeads = new AdapterLeads(getUnomasunoActivity(), filterLeads, new BtnClickListener() {
                @Override
                public void onBtnClick(int position) {
                    confirmDialogDelete(null, filterLeads.get(position).getId());
                }
            }, mMultiSelector, actionModeCallback);
            recyclerViewRequests.setAdapter(adapterLeads);
        }
    }

    /**
     * Maps selected positions to lead ids; positions [0, 2] yield the ids of the first and third
     * leads. Arrays.copyOf turns the Object[] from toArray into a String[].
     */
    private String[] getItemsToDelete() {
        List<Integer> positions = mMultiSelector.getSelectedPositions();

        List<String> ids = new ArrayList<>();
        for (int i = 0; i < positions.size(); i++) {
            ids.add(filterLeads.get(positions.get(i)).getId());
        }
        return Arrays.copyOf(ids.toArray(), ids.size(), String[].class);

    }

    /**
     * The varargs take one id or many. On "yes" the delete request is sent and then any open
     * action mode is closed; on "no" nothing changes and the selection stays.
     */
    private void confirmDialogDelete(final ActionMode mode, final String... idItem) {
        AndroUI.getInstance().showYesNoDialog(getContext(), getString(R.string.warning), getString(R.string.delete_request), new YesNoDecisive() {
            @Override
            public void actionYes() {
                callServiceToDeleteRequestts(idItem);
                if (mode != null) {
                    mode.finish();
                }
            }

            @Override
            public void actionNo() {

            }
        });
    }

    private void callServiceToDeleteRequestts(final String... idItem) {
        AndroUI.getInstance().startProgressDialog(getActivity());
        Services.getInstance(getContext()).deleteLeads(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                // The iterator's remove avoids a ConcurrentModificationException while dropping
                // every lead whose id was sent for deletion.
                for (Iterator<Lead> iterator = filterLeads.iterator(); iterator.hasNext(); ) {
                    Lead lead = iterator.next();
                    if (Arrays.asList(idItem).contains(lead.getId())) {
                        iterator.remove();
                    }
                }
                // Redraws the list after the removals.
                adapterLeads.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // networkResponse is null when no response arrived (e.g. no connection)
                String responseString = error.networkResponse != null ? new String(error.networkResponse.data) : null;
                AndroUI.getInstance().stopProgressDialog();
                // On failure the list is left as it was and only an alert is shown.
                AndroUI.getInstance().showAlertMessage(getActivity(), getString(R.string.error), getString(R.string.error_delete_request));
            }
        }, idItem);
    }

    private void showFilterOptions() {
        String[] options = getOptions(statuses);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        // The dialog closes only through an option or the cancel button, not by tapping outside
        // it.
        mBuilder.setCancelable(false);
        mBuilder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which indexes statuses in the same order getOptions built the labels.
                status = statuses.get(which);
                textViewTitle.setText(status.getName());
                // Choosing "all" also clears the advanced criteria; any other status keeps them
                // and combines with them.
                if (status.isAll()) {
                    resetFilters();
                }
                updateListLeads();
            }
        });
        mBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        mBuilder.show();
    }

    /**
     * Clears every advanced search criterion but leaves the chosen status in place.
     */
    private void resetFilters(){
        dateTo = null;
        dateFrom=  null;
        names = null;
        lastnames = null;
        idDoc = null;
        idRequest = null;
    }

    /**
     * A null list gives an empty array, so before the first response the dialog shows no options.
     */
    public static String[] getOptions(List<StatusRequestt> statuses) {
        if (statuses == null) {
            statuses = new ArrayList<>();
        }
        int length = statuses.size();
        String[] statusStrings = new String[length];
        for (int i = 0; i < length; i++) {
            statusStrings[i] = statuses.get(i).toString();
        }
        return statusStrings;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the filters and the list untouched.
        if (resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            // Copies the criteria back under the keys goToAdvancedSearch used. Any other OK
            // result, or one without extras, clears the criteria, and both paths then reload the
            // list.
            if (requestCode == REQUEST_CODE_ADVANCED_SEARCH && extras != null) {
                dateFrom = (Calendar) extras.getSerializable("date_from");
                dateTo = (Calendar) extras.getSerializable("date_to");
                names = extras.getString("names", null);
                lastnames = extras.getString("surnames", null);
                idDoc = extras.getString("number_document", null);
                idRequest = extras.getString("number_request", null);
            } else {
                resetFilters();
            }
            updateListLeads();
        }
    }

}
