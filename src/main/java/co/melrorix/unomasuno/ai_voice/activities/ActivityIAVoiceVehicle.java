/*
 * Runs a voice-assisted screen for a vehicle's brand, reference, model year, destination, status
 * and price, kept in a Vehicle taken from the intent or created empty. Each field can be set in
 * two ways. Tapping it opens a step picker whose result arrives in onActivityResult. Speaking
 * sends the text to a Services lookup, and the first match is stored. Brand and reference are
 * linked: a new brand clears the reference, and a reference brings its own brand. On validation
 * the typed price is copied in, Vehicle.isComplete decides, and the vehicle is returned under
 * "form_vehicle".
 */
package co.melrorix.unomasuno.ai_voice.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.ai_voice.IAVoiceUnomasunoActivity;
import co.melrorix.unomasuno.models.Brand;
import co.melrorix.unomasuno.models.Destination;
import co.melrorix.unomasuno.models.ModelVehicle;
import co.melrorix.unomasuno.models.ReferenceVehicle;
import co.melrorix.unomasuno.models.StatusVehicle;
import co.melrorix.unomasuno.models.Vehicle;
import co.melrorix.unomasuno.network.Services;
import co.melrorix.unomasuno.request.form.FragmentFormDiligence;
import co.melrorix.unomasuno.request.form.vehicle.ActivityVehicleStep1;
import co.melrorix.unomasuno.request.form.vehicle.ActivityVehicleStep2;
import co.melrorix.unomasuno.request.form.vehicle.ActivityVehicleStep3;
import co.melrorix.unomasuno.request.form.vehicle.ActivityVehicleStep4;
import co.melrorix.unomasuno.request.form.vehicle.ActivityVehicleStep5;
import co.melrorix.unomasuno.utils.NumberTextWatcher;
import co.melrorix.unomasuno.views.FormLabelEditextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONObject;

public class ActivityIAVoiceVehicle extends IAVoiceUnomasunoActivity {
    @BindView(R.id.formVehicleBrand)
    FormLabelEditextView formVehicleBrand;
    @BindView(R.id.formVehicleReference)
    FormLabelEditextView formVehicleReference;
    @BindView(R.id.formVehicleModel)
    FormLabelEditextView formVehicleModel;
    @BindView(R.id.formVehicleDestiny)
    FormLabelEditextView formVehicleDestiny;
    @BindView(R.id.formVehicleStatus)
    FormLabelEditextView formVehicleStatus;
    @BindView(R.id.formVehiclePrice)
    FormLabelEditextView formVehiclePrice;

    /**
     * Vehicle being edited. Pickers, voice lookups and validateForm fill it, and
     * doAfterValidateForm passes it back.
     */
    Vehicle vehicle;
    /**
     * Brand currently chosen, held apart from vehicle because a brand can be picked before any
     * reference exists. Null means no brand yet, which blocks the reference picker.
     */
    Brand brand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ia_voice_vehicle);
        ButterKnife.bind(this);
        setTitleToolbar(R.string.vehicle);

        // getExtras() must be non-null; a missing "vehicle" extra is allowed and replaced by an
        // empty Vehicle below.
        vehicle = getIntent().getExtras().getParcelable("vehicle");

        if(vehicle == null){
            vehicle = new Vehicle();
        }
    }

    @Override
    public void configureUI() {
        // NumberTextWatcher is attached to the price edit text, and the phone input type gives a
        // numeric keypad. validateForm reads the value back with getTextToDouble.
        formVehiclePrice.getEdittext().addTextChangedListener(new NumberTextWatcher(formVehiclePrice.getEdittext()));
        formVehiclePrice.getEdittext().setInputType(InputType.TYPE_CLASS_PHONE);

        formVehicleBrand.getEdittext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToBrands();
            }
        });

        formVehicleReference.getEdittext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reference picker only opens once a brand is set; until then a toast asks for
                // the brand first.
                if(brand == null) {
                    showToast(getString(R.string.should_select_brand_first));
                } else {
                    goToReferences();
                }
            }
        });

        formVehicleModel.getEdittext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToModels();
            }
        });

        formVehicleDestiny.getEdittext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToDestiny();
            }
        });

        formVehicleStatus.getEdittext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToStatus();
            }
        });
    }

    @Override
    public void paint() {
        // The brand is recovered from the stored reference, so a vehicle reopened with a reference
        // also unlocks the reference picker.
        if(vehicle.getReference() != null) {
            brand = vehicle.getReference().getBrand();
            formVehicleBrand.setText(brand.getName());
            formVehicleReference.setText(vehicle.getReference().getName());
        }

        if(vehicle.getModel() != null) {
            formVehicleModel.setText(vehicle.getModel().getYearString());
        }

        if(vehicle.getDestination() != null) {
            formVehicleDestiny.setText(vehicle.getDestination().getType());
        }

        if(vehicle.getStatus() != null) {
            formVehicleStatus.setText(vehicle.getStatus().getStatus());
        }

        // The price is shown only when positive, so a value of 0 leaves the field empty.
        if(vehicle.getValue() > 0){
            formVehiclePrice.setText(vehicle.getValueCurrency());
        }
    }

    @Override
    public boolean validateForm() {
        // An empty price field keeps the vehicle's existing value rather than overwriting it.
        if(!formVehiclePrice.getText().isEmpty()){
            vehicle.setValue(formVehiclePrice.getTextToDouble());
        }
        return vehicle.isComplete();
    }

    /**
     * These voice callbacks pass the spoken text to a server lookup instead of storing it; only
     * the price is written as spoken.
     */
    @Override
    public void onResultBrandVehicle(String name) {
        super.onResultBrandVehicle(name);
        getBrands(name);
    }

    @Override
    public void onResultReferenceVehicle(String name) {
        super.onResultReferenceVehicle(name);
        getReferences(name);
    }

    @Override
    public void onResultModelVehicle(String name) {
        super.onResultModelVehicle(name);
        getModels(name);
    }

    @Override
    public void onResultDestinationVehicle(String name) {
        super.onResultDestinationVehicle(name);
        getDestinations(name);
    }

    @Override
    public void onResultStatusVehicle(String name) {
        super.onResultStatusVehicle(name);
        getStatus(name);
    }

    @Override
    public void onResultValueVehicle(String valueVehicle) {
        super.onResultValueVehicle(valueVehicle);
        formVehiclePrice.setText(valueVehicle);
    }

    /**
     * A spoken number recognised as a phone is treated as the price.
     */
    @Override
    public void onResultPhone(String phone) {
        super.onResultPhone(phone);
        onResultValueVehicle(phone);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored. A new brand clears the stored reference and its text,
        // since the old reference may belong to another brand. A new reference carries its brand,
        // so both fields are rewritten.
        if(resultCode == RESULT_OK){
            if(requestCode == REQUEST_CODE_BRAND){
                brand = data.getParcelableExtra("brand");
                formVehicleBrand.setText(brand.getName());
                vehicle.setReference(null);
                formVehicleReference.setText("");
            } else if(requestCode == REQUEST_CODE_REFERENCE){
                ReferenceVehicle referenceVehicle = data.getParcelableExtra("reference");
                brand = referenceVehicle.getBrand();
                vehicle.setReference(referenceVehicle);
                formVehicleBrand.setText(brand.getName());
                formVehicleReference.setText(referenceVehicle.getName());
            } else if(requestCode == REQUEST_CODE_MODEL){
                ModelVehicle model = data.getParcelableExtra("model");
                vehicle.setModel(model);
                formVehicleModel.setText(model.getYearString());
            } else if(requestCode == REQUEST_CODE_DESTINY){
                Destination dest = data.getParcelableExtra("destination");
                vehicle.setDestination(dest);
                formVehicleDestiny.setText(dest.getType());
            } else if(requestCode == REQUEST_CODE_STATUS){
                StatusVehicle status = data.getParcelableExtra("status");
                vehicle.setStatus(status);
                formVehicleStatus.setText(status.getStatus());
            }
        }
    }

    @Override
    public void doAfterValidateForm() {
        // The flag is static and stays set for later screens until other code clears it.
        FragmentFormDiligence.saveAtResume = true;
        goToMainActivity("form_vehicle", vehicle);
    }

    /**
     * A progress dialog covers the request and is closed on both success and error. The first
     * brand returned wins, and, as with a picked brand, the reference is cleared. An empty list
     * leaves everything unchanged.
     */
    private void getBrands(String name) {
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getBrands(name, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                List<Brand> list = Brand.getListFromJSONArray(response.optJSONArray("brands"));
                if (list.size() > 0) {
                    brand = list.get(0);
                    formVehicleBrand.setText(brand.getName());
                    vehicle.setReference(null);
                    formVehicleReference.setText("");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                showToastError();
            }
        });
    }

    /**
     * The first matching reference sets both the reference and its brand and fills both fields. So
     * a spoken reference works even when no brand is chosen, unlike the tapped reference picker.
     */
    private void getReferences(String name) {
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getReferencesVehicles(name, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();

                List<ReferenceVehicle> list = ReferenceVehicle.getListFromJSONArray(response.optJSONArray("references_vehicles"));
                if (list.size() > 0) {
                    ReferenceVehicle reference = list.get(0);
                    brand = reference.getBrand();
                    vehicle.setReference(reference);
                    formVehicleBrand.setText(brand.getName());
                    formVehicleReference.setText(reference.getName());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                showToastError();
            }
        });
    }

    /**
     * The spoken text is sent as a year. The first model returned is stored and shown as its year
     * string; no match keeps the current model.
     */
    private void getModels(String year) {
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getModels(year, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                List<ModelVehicle> list = ModelVehicle.getListFromJSONArray(response.optJSONArray("models"));
                if (list.size() > 0) {
                    ModelVehicle model = list.get(0);
                    vehicle.setModel(model);
                    formVehicleModel.setText(model.getYearString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                showToastError();
            }
        });
    }

    /**
     * The first destination matching the spoken type is stored and shown; an empty result keeps
     * the current one.
     */
    private void getDestinations(String type) {
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getDestinations(type, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                List<Destination> list = Destination.getListFromJSONArray(response.optJSONArray("destinations"));
                if (list.size() > 0) {
                    Destination destination = list.get(0);
                    vehicle.setDestination(destination);
                    formVehicleDestiny.setText(destination.getType());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                showToastError();
            }
        });
    }

    /**
     * The first status from the "status_vehicle" array is stored and shown; an empty list changes
     * nothing.
     */
    private void getStatus(String status) {
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getStatusVehicle(status, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                List<StatusVehicle> list = StatusVehicle.getListFromJSONArray(response.optJSONArray("status_vehicle"));
                if (list.size() > 0) {
                    StatusVehicle statusVehicle = list.get(0);
                    vehicle.setStatus(statusVehicle);
                    formVehicleStatus.setText(statusVehicle.getStatus());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                showToastError();
            }
        });
    }

    /**
     * Form Vehicle
     */
    public static final int REQUEST_CODE_BRAND = 40;
    /**
     * Each picker has its own code, 40 to 44, so onActivityResult can tell which result came back;
     * the values must stay distinct.
     */
    public static final int REQUEST_CODE_REFERENCE = 41;
    public static final int REQUEST_CODE_MODEL = 42;
    public static final int REQUEST_CODE_DESTINY = 43;
    public static final int REQUEST_CODE_STATUS = 44;

    /**
     * The brand and reference pickers get both the vehicle and the current brand, which may be
     * null here.
     */
    private void goToBrands() {
        Intent intent = new Intent(this, ActivityVehicleStep1.class);
        intent.putExtra("vehicle", vehicle);
        intent.putExtra("brand", brand);
        startActivityForResult(intent, REQUEST_CODE_BRAND);
    }

    private void goToReferences() {
        Intent intent = new Intent(this, ActivityVehicleStep2.class);
        intent.putExtra("vehicle", vehicle);
        intent.putExtra("brand", brand);
        startActivityForResult(intent, REQUEST_CODE_REFERENCE);
    }

    /**
     * The model, destination and status pickers receive only the vehicle.
     */
    private void goToModels() {
        Intent intent = new Intent(this, ActivityVehicleStep3.class);
        intent.putExtra("vehicle", vehicle);
        startActivityForResult(intent, REQUEST_CODE_MODEL);
    }

    private void goToDestiny() {
        Intent intent = new Intent(this, ActivityVehicleStep4.class);
        intent.putExtra("vehicle", vehicle);
        startActivityForResult(intent, REQUEST_CODE_DESTINY);
    }

    private void goToStatus() {
        Intent intent = new Intent(this, ActivityVehicleStep5.class);
        intent.putExtra("vehicle", vehicle);
        startActivityForResult(intent, REQUEST_CODE_STATUS);
    }
}
