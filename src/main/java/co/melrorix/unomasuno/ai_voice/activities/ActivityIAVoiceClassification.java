/*
 * Lets the user fill the classification part of a Form (study, civil status, property type,
 * dependants, rent declaration and, for commerce forms, total actives and passives), either by
 * picking each value in a step activity or from a text result that is looked up on the server. The
 * Form arrives as the "form" extra in onCreate and is the shared state. Step results, lookup
 * responses and the typed totals all write into it, and each then mirrors the chosen value into
 * its field. validateForm copies the totals and lets the Form decide whether classification is
 * complete. doAfterValidateForm flags the diligence fragment to save and hands the form back under
 * "form_classification".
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
import co.melrorix.unomasuno.models.CivilStatus;
import co.melrorix.unomasuno.models.Dependent;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.Study;
import co.melrorix.unomasuno.models.TypeProperty;
import co.melrorix.unomasuno.network.Services;
import co.melrorix.unomasuno.request.form.FragmentFormDiligence;
import co.melrorix.unomasuno.request.form.classification.ActivityClassificationStep1;
import co.melrorix.unomasuno.request.form.classification.ActivityClassificationStep2;
import co.melrorix.unomasuno.request.form.classification.ActivityClassificationStep3;
import co.melrorix.unomasuno.request.form.classification.ActivityClassificationStep4;
import co.melrorix.unomasuno.request.form.classification.ActivityClassificationStep5;
import co.melrorix.unomasuno.utils.NumberTextWatcher;
import co.melrorix.unomasuno.views.FormLabelEditextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONObject;

public class ActivityIAVoiceClassification extends IAVoiceUnomasunoActivity {

    /**
     * The form being edited, set once in onCreate; every other method reads or writes it without a
     * null check, and it is passed to each step activity and back to the main activity.
     */
    Form form;

    /**
     * Request codes tell onActivityResult which step activity answered, so the five values must
     * stay distinct from each other.
     */
    public static final int REQUEST_CODE_STUDY = 40;
    public static final int REQUEST_CODE_CIVIL_STATUS = 41;
    public static final int REQUEST_CODE_TYPE_PROPERTY = 42;
    public static final int REQUEST_CODE_DEPENDANTS = 43;
    public static final int REQUEST_CODE_PAY_RENT = 44;

    @BindView(R.id.formStudy)
    FormLabelEditextView formStudy;
    @BindView(R.id.formCivilStatus)
    FormLabelEditextView formCivilStatus;
    @BindView(R.id.formTypeHouse)
    FormLabelEditextView formTypeHouse;
    @BindView(R.id.formNumberDependants)
    FormLabelEditextView formNumberDependants;
    @BindView(R.id.formDeclareRent)
    FormLabelEditextView formDeclareRent;
    @BindView(R.id.formTotalActives)
    FormLabelEditextView formTotalActives;
    @BindView(R.id.formTotalPassives)
    FormLabelEditextView formTotalPassives;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ia_voice_classification);
        ButterKnife.bind(this);
        setTitleToolbar(R.string.classification);
        // Requires the launching intent to carry the form under "form"; if the intent has no
        // extras, getExtras() returns null and this line throws.
        form = getIntent().getExtras().getParcelable("form");
    }

    @Override
    public void configureUI() {
        // The two totals are numeric fields: each gets a NumberTextWatcher and a phone-class input
        // type, and validateForm reads them back with getTextToDouble.
        formTotalActives.getEdittext().addTextChangedListener(new NumberTextWatcher(formTotalActives.getEdittext()));
        formTotalActives.getEdittext().setInputType(InputType.TYPE_CLASS_PHONE);
        formTotalPassives.getEdittext().addTextChangedListener(new NumberTextWatcher(formTotalPassives.getEdittext()));
        formTotalPassives.getEdittext().setInputType(InputType.TYPE_CLASS_PHONE);

        // The five selection fields are not typed into: a tap on the inner edit text opens the
        // matching step activity, whose answer comes back through onActivityResult.
        formStudy.getEdittext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToStudy();
            }
        });

        formCivilStatus.getEdittext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCivilStatus();
            }
        });

        formTypeHouse.getEdittext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToTypeProperty();
            }
        });

        formNumberDependants.getEdittext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToDependants();
            }
        });

        formDeclareRent.getEdittext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPayRent();
            }
        });
    }

    @Override
    public void paint() {
        // Only values already on the form are shown, so a missing selection leaves its field as it
        // is. Totals appear only when above 0, so a total of 0 stays blank. The rent field is
        // written without a check.
        if(form.getStudy()!=null)formStudy.setText(form.getStudy().getName());
        if(form.getCivilStatus()!=null)formCivilStatus.setText(form.getCivilStatus().getName());
        if(form.getDependent()!=null)formNumberDependants.setText(form.getDependent().getPeople());
        if(form.getTypeProperty()!=null)formTypeHouse.setText(form.getTypeProperty().getType());
        if(form.getTotalActives()>0)formTotalActives.setText(form.getTotalActivesString());
        if(form.getTotalPassive()>0)formTotalPassives.setText(form.getTotalPassiveString());
        formDeclareRent.setText(form.getPayRent());

        // Form.isCommerce is static, so it applies to whichever form is open; the totals are only
        // made visible here and nothing here hides them.
        if(Form.isCommerce){
            formTotalActives.setVisibility(View.VISIBLE);
            formTotalPassives.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean validateForm() {
        // Totals are stored only when both fields have text; if either is empty, neither is copied
        // and the form keeps its earlier totals.
        if(!formTotalActives.getText().isEmpty() && !formTotalPassives.getText().isEmpty()){
            form.setTotalActives(formTotalActives.getTextToDouble());
            form.setTotalPassive(formTotalPassives.getTextToDouble());
        }
        // The form itself decides completeness, so the typed totals must be stored before this
        // call.
        return form.isClassificationComplete();
    }

    /**
     * Each goTo method sends the current form to its step screen and starts it with that step's
     * own request code.
     */
    private void goToStudy(){
        Intent intent = new Intent(this,ActivityClassificationStep1.class);
        intent.putExtra("form",form);
        startActivityForResult(intent,REQUEST_CODE_STUDY);
    }

    private void goToCivilStatus(){
        Intent intent = new Intent(this,ActivityClassificationStep2.class);
        intent.putExtra("form",form);
        startActivityForResult(intent,REQUEST_CODE_CIVIL_STATUS);
    }

    private void goToTypeProperty(){
        Intent intent = new Intent(this,ActivityClassificationStep3.class);
        intent.putExtra("form",form);
        startActivityForResult(intent,REQUEST_CODE_TYPE_PROPERTY);
    }

    private void goToDependants(){
        Intent intent = new Intent(this,ActivityClassificationStep4.class);
        intent.putExtra("form",form);
        startActivityForResult(intent,REQUEST_CODE_DEPENDANTS);
    }

    private void goToPayRent(){
        Intent intent = new Intent(this,ActivityClassificationStep5.class);
        intent.putExtra("form",form);
        startActivityForResult(intent,REQUEST_CODE_PAY_RENT);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent dataResp) {
        super.onActivityResult(requestCode, resultCode, dataResp);
        // Only RESULT_OK is handled, so a cancelled step leaves the form unchanged. Each branch
        // reads the extra key of its step, stores the value on the form and shows it from the
        // form; other request codes are ignored.
        if (resultCode == RESULT_OK) {
            if(requestCode == REQUEST_CODE_STUDY){
                Study studySelected = dataResp.getParcelableExtra("study");
                form.setStudy(studySelected);
                formStudy.setText(form.getStudy().getName());
            }else if(requestCode == REQUEST_CODE_CIVIL_STATUS){
                CivilStatus civilStatusSelected = dataResp.getParcelableExtra("civil_status");
                form.setCivilStatus(civilStatusSelected);
                formCivilStatus.setText(form.getCivilStatus().getName());
            }else if(requestCode == REQUEST_CODE_TYPE_PROPERTY){
                TypeProperty typeSelected = dataResp.getParcelableExtra("type_property");
                form.setTypeProperty(typeSelected);
                formTypeHouse.setText(form.getTypeProperty().getType());
            }else if(requestCode == REQUEST_CODE_DEPENDANTS){
                Dependent dependentSelected = dataResp.getParcelableExtra("dependent");
                form.setDependent(dependentSelected);
                formNumberDependants.setText(form.getDependent().getPeople());
            }else if(requestCode == REQUEST_CODE_PAY_RENT){
                // A missing "pay_rent" extra counts as false.
                boolean payRent = dataResp.getBooleanExtra("pay_rent", false);
                form.setPayRent(payRent);
                formDeclareRent.setText(form.getPayRent());
            }
        }
    }

    @Override
    public void doAfterValidateForm() {
        // The static flag is set before leaving, so the diligence fragment sees it when it
        // resumes.
        FragmentFormDiligence.saveAtResume = true;
        goToMainActivity("form_classification",form);
    }

    /**
     * Text results for study, civil status, property type and dependants go through a server
     * lookup, while the rent answer in onResultPayRent is a boolean and is stored directly.
     */
    @Override
    public void onResultStudy(String study) {
        super.onResultStudy(study);
        getStudies(study);
    }

    @Override
    public void onResultPayRent(boolean rent) {
        super.onResultPayRent(rent);
        form.setPayRent(rent);
        formDeclareRent.setText(form.getPayRent());
    }

    @Override
    public void onResultCivilStatus(String civilStatus) {
        super.onResultCivilStatus(civilStatus);
        getCivilStatus(civilStatus);
    }

    @Override
    public void onResultTypeHouse(String typeHouse) {
        super.onResultTypeHouse(typeHouse);
        getTypeProperties(typeHouse);
    }

    @Override
    public void onResultDependents(String dependents) {
        super.onResultDependents(dependents);
        getDependents(dependents);
    }

    /**
     * Shows a progress dialog and queries studies with the text. On response the dialog is closed
     * first, the "studies" array is parsed and its first entry becomes the selection. An empty
     * list changes nothing and shows no message. On error the dialog is closed and an error toast
     * is shown.
     */
    private void getStudies(String query){
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getStudies(query, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                List<Study> studyList = Study.getListFromJSONArray(response.optJSONArray("studies"));
                if(studyList.size()>0){
                    Study studySelected = studyList.get(0);
                    form.setStudy(studySelected);
                    formStudy.setText(form.getStudy().getName());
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
     * Same pattern as getStudies, reading the "civilStatus" array and keeping its first entry.
     */
    private void getCivilStatus(String query){
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getCivilStatus(query, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                List<CivilStatus> civilStatusList = CivilStatus.getListFromJSONArray(response.optJSONArray("civilStatus"));
                if(civilStatusList.size()>0){
                    CivilStatus civilStatusSelected = civilStatusList.get(0);
                    form.setCivilStatus(civilStatusSelected);
                    formCivilStatus.setText(form.getCivilStatus().getName());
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
     * Same pattern as getStudies, reading the "types" array and keeping its first entry.
     */
    private void getTypeProperties(String query){
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getTypeProperties(query, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                List<TypeProperty> typePropertiesList = TypeProperty.getListFromJSONArray(response.optJSONArray("types"));
                if(typePropertiesList.size()>0){
                    TypeProperty typePropertieSelected = typePropertiesList.get(0);
                    form.setTypeProperty(typePropertieSelected);
                    formTypeHouse.setText(form.getTypeProperty().getType());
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
     * Same pattern as getStudies, reading the "dependents" array and keeping its first entry.
     */
    private void getDependents(String query){
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getDependents(query, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                List<Dependent> dependentList = Dependent.getListFromJSONArray(response.optJSONArray("dependents"));
                if(dependentList.size()>0){
                    Dependent dependent = dependentList.get(0);
                    form.setDependent(dependent);
                    formNumberDependants.setText(form.getDependent().getPeople());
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
}
