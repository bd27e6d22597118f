/*
 * Lets the user fill in a lead's reference and vehicle data, and saves each change to the server.
 * The reference menu opens a screen whose result arrives in onActivityResult and is saved through
 * createOrUpdateLead. Vehicle data arrives through onNewIntent and is saved through
 * updateLeadVehicle, which first creates the lead when it has no server id. On success both paths
 * refresh the shared lead from the response and repaint the menus. When the lead is complete, they
 * then ask fragmentRequest to show the main lead fragment.
 */
package co.melrorix.unomasuno.lead;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.FragmentUnomasuno;
import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.Lead;
import co.melrorix.unomasuno.models.Unomasuno;
import co.melrorix.unomasuno.models.Vehicle;
import co.melrorix.unomasuno.network.Services;
import co.melrorix.unomasuno.request.FragmentRequest;
import co.melrorix.unomasuno.request.form.vehicle.ActivityVehicleStep1;
import co.melrorix.unomasuno.views.OptionMenuView;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import org.json.JSONObject;

public class ReferenceFragment extends FragmentUnomasuno {

    @BindView(R.id.optionMenuReference)
    OptionMenuView optionMenuReference;

    @BindView(R.id.optionMenuVehicle)
    OptionMenuView optionMenuVehicle;


    /**
     * This is the singleton's current lead, read in onCreateView. Server responses update this
     * object in place.
     */
    Lead lead;
    FragmentRequest fragmentRequest;

    /**
     * onActivityResult checks only REQUEST_CODE_REFERENCE. The vehicle screen is started with
     * plain startActivity.
     */
    public static int REQUEST_CODE_REFERENCE = 20;
    public static int REQUEST_CODE_VEHICLE = 21;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_lead_reference, container, false);

        ButterKnife.bind(this, view);

        lead = Unomasuno.getInstance().getLeadCurrent();

        configureUI();

        return view;
    }

    private void configureUI() {
        optionMenuReference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToReferenceLead();
            }
        });

        optionMenuVehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToVehicle();
            }
        });

        // paint also runs here, so the completion marks appear as soon as the view exists. paint
        // tolerates fragmentRequest still being null at this point.
        paint();
    }

    /**
     * The edited lead comes back under the same "lead_reference" key in onActivityResult.
     */
    private void goToReferenceLead() {
        Intent intent = new Intent(getActivity(), ActivityIAVoiceLeadReference.class);
        intent.putExtra("lead_reference", lead);
        startActivityForResult(intent, REQUEST_CODE_REFERENCE);
    }

    private void goToVehicle() {
        // The vehicle step is allowed only after the reference is complete. It is started without
        // a request code, so the vehicle data returns through onNewIntent, not onActivityResult.
        if (lead.isReferenceComplete()) {
            Intent intent = new Intent(getContext(), ActivityVehicleStep1.class);
            intent.putExtra("vehicle", lead.getVehicle());
            getContext().startActivity(intent);

        } else {
            showToast(getContext(), getString(R.string.you_must_complete_reference_first));

        }
    }

    @Override
    public void applyCustomTheme() {
        super.applyCustomTheme();
        setTextColorTextView(R.id.textTitleRequestt);
    }

    public void setFragmentRequest(FragmentRequest fragmentRequest) {
        this.fragmentRequest = fragmentRequest;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_REFERENCE) {
                // setReference applies the returned reference to the shared lead, but
                // createOrUpdateLead is given the returned object.
                Lead lead = data.getParcelableExtra("lead_reference");

                this.lead.setReference(lead);

                createOrUpdateLead(lead);

            }
        }
    }

    private void paint() {
        if (fragmentRequest != null) {
            fragmentRequest.refreshTitle();
        }


        if (lead != null) {
            // Each menu's complete mark follows its own flag. For example, a lead with a finished
            // reference and no vehicle marks only the reference menu.
            optionMenuReference.setComplete(lead.isReferenceComplete());
            optionMenuVehicle.setComplete(lead.isVehicleComplete());
        }

        // Commerce users never see the vehicle menu, whatever state the lead is in.
        if (Form.isCommerce) optionMenuVehicle.setVisibility(View.GONE);
    }

    private void createOrUpdateLead(Lead lead) {
        createOrUpdateLead(lead, null);
    }

    /**
     * Chooses update or create depending on whether the lead already has a server id. On success
     * the fragment's own lead, not the argument, is refreshed from the response's "lead" object.
     * Then afterCreatedOrUpdated runs if one was given; otherwise the completion check runs. On
     * error, the response body is shown when the server answered, and a generic error is shown
     * when there was no response.
     */
    private void createOrUpdateLead(final Lead lead, final Runnable afterCreatedOrUpdated) {
        AndroUI.getInstance().startProgressDialog(getActivity());
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                JSONObject leadJSONObject = response.optJSONObject("lead");

                ReferenceFragment.this.lead.updateFromJSONObject(leadJSONObject);
                paint();

                if (afterCreatedOrUpdated != null) {
                    afterCreatedOrUpdated.run();
                } else {
                    showDialogRegisteredIfIsComplete();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    // new String(byte[]) decodes the body with the platform default charset.
                    String jsonString = new String(response.data);
                    showToast(getActivity(), jsonString);
                } else {
                    showToastError();
                }
            }
        };

        if (lead.wasCreatedInServer()) {
            Log.d("Unomasuno", lead.getId());
            Services.getInstance(getActivity()).updateLead(lead.getId(), lead.getName(),
                    lead.getPhone(), lead.getEmail(), lead.getSourceId(), responseListener, errorListener);
        } else {
            Log.d("Unomasuno", lead.getName());
            Services.getInstance(getActivity()).createLead(lead.getName(),
                    lead.getPhone(), lead.getEmail(), lead.getSourceId(), responseListener, errorListener);
        }

    }

    /**
     * Sends the reference fields together with the vehicle's ids and value in one update. A lead
     * without a server id is created first, with the update as the follow-up. That create's
     * callback therefore runs the update instead of the completion check, and only the update's
     * own success checks completion.
     */
    private void updateLeadVehicle(final Lead lead) {
        AndroUI.getInstance().startProgressDialog(getActivity());
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                ReferenceFragment.this.lead.updateFromJSONObject(response.optJSONObject("lead"));

                paint();
                showDialogRegisteredIfIsComplete();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    String jsonString = new String(response.data);
                    showToast(getActivity(), jsonString);
                } else {
                    showToastError();
                }
            }
        };

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // onNewIntent passes the fragment's own lead. So when a create ran first, its
                // callback has already refreshed this same object, and getId() returns the new
                // server id.
                Services.getInstance(getActivity()).updateLead(lead.getId(), lead.getName(),
                        lead.getPhone(), lead.getEmail(), lead.getSourceId(),
                        lead.getVehicle().getReferenceId(), lead.getVehicle().getModelId(),
                        lead.getVehicle().getDestinationId(), lead.getVehicle().getStatusVehicleId(),
                        String.valueOf(lead.getVehicle().getValueString()), responseListener, errorListener);
            }
        };

        if (lead.wasCreatedInServer()) {
            runnable.run();
        } else {
            createOrUpdateLead(lead, runnable);
        }


    }



    /**
     * Shows the main lead fragment, passing true, only once the lead is complete. fragmentRequest
     * must be set by then.
     */
    private void showDialogRegisteredIfIsComplete() {
        if (lead != null) {
            if (lead.isLeadComplete()) {
                fragmentRequest.showMainLeadFragment(true);
            }
        }
    }

    /**
     * This is a plain public method; the host must call it and pass the intent. Intents without
     * "form_vehicle" are ignored.
     */
    public void onNewIntent(Intent intent) {
        if (intent.hasExtra("form_vehicle")) {
            Vehicle vehicle = intent.getParcelableExtra("form_vehicle");
            lead.setVehicle(vehicle);

            updateLeadVehicle(lead);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repaints on every resume so the completion marks reflect changes made on other screens.
        paint();
    }


}
