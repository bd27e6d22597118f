/*
 * Edits the contact part of a Form: mobile phone and email, plus address, neighbourhood and fixed
 * phone when Form.isCommerce is set, along with department and town. Department and town are held
 * in fields apart from the form. Step activities, text lookups or the stored town set them, and
 * they are kept consistent. A department that does not own the current town clears the town, and a
 * chosen town resets the department to its own. validateForm checks the fields.
 * doAfterValidateForm then copies the texts and the town into the form, flags the diligence
 * fragment to save and returns the form under "form_contact".
 */
package co.melrorix.unomasuno.ai_voice.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.ai_voice.IAVoiceUnomasunoActivity;
import co.melrorix.unomasuno.models.Department;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.Town;
import co.melrorix.unomasuno.network.Services;
import co.melrorix.unomasuno.request.form.FragmentFormDiligence;
import co.melrorix.unomasuno.request.form.contact.ActivityContactStep3;
import co.melrorix.unomasuno.request.form.contact.ActivityContactStep4;
import co.melrorix.unomasuno.views.FormLabelEditextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;
import com.gyros.androutils.Util;

import java.util.List;

import org.json.JSONObject;

public class ActivityIAVoiceContact extends IAVoiceUnomasunoActivity {

    /**
     * Working selection: only the town is saved to the form, and the department is kept to filter
     * towns. validateForm requires both to be non-null.
     */
    Department department;
    Town town;
    Form form;

    public static final int REQUEST_CODE_DEPARTMENT = 40;
    public static final int REQUEST_CODE_TOWN = 41;

    @BindView(R.id.formNumberCelPhone)
    FormLabelEditextView formNumberCelPhone;
    @BindView(R.id.formTelephone)
    FormLabelEditextView formTelephone;
    @BindView(R.id.formNumberEmail)
    FormLabelEditextView formNumberEmail;
    @BindView(R.id.formDepartment)
    FormLabelEditextView formDepartment;
    @BindView(R.id.formCity)
    FormLabelEditextView formCity;
    @BindView(R.id.formAddress)
    FormLabelEditextView formAddress;
    @BindView(R.id.formNeighboardhood)
    FormLabelEditextView formNeighboardhood;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ia_voice_contact);
        ButterKnife.bind(this);
        setTitleToolbar(R.string.contact);
        // Requires the launching intent to carry the form under "form"; without extras getExtras()
        // returns null and this throws.
        form = getIntent().getExtras().getParcelable("form");
    }

    @Override
    public void configureUI() {
        formNumberCelPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        formTelephone.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // A department tap opens the department step with the current department. A city tap opens
        // the town step only once a department is set.
        formDepartment.getEdittext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToDepartments();
            }
        });

        formCity.getEdittext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToTowns();
            }
        });

        if(Form.isCommerce){
            formAddress.setVisibility(View.VISIBLE);
            formNeighboardhood.setVisibility(View.VISIBLE);
            formTelephone.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void paint() {
        // Null values on the form are skipped, so their fields keep whatever text they had.
        if(form.getPhone()!=null)formNumberCelPhone.setText(form.getPhone());
        if(form.getEmail()!=null)formNumberEmail.setText(form.getEmail());

        if(form.getTown()!=null){
            // The department comes from the stored town. The towns are then queried with the
            // town's name, and the town is kept only if a match in that department comes back.
            this.department = form.getTown().getDepartment();
            this.town = form.getTown();

            formDepartment.setText(department.getName());
            formCity.setText(this.town.getName());

            // The lookup is asynchronous: until it answers, the stored town counts as selected. If
            // no match in its department comes back, the town and city text are cleared.
            getCities(this.town.getName());
        }

        if(Form.isCommerce){
            if(form.getAddress()!=null)formAddress.setText(form.getAddress());
            if(form.getNeighbordhood()!=null)formNeighboardhood.setText(form.getNeighbordhood());
            if(form.getFixedPhone()!=null)formTelephone.setText(form.getFixedPhone());
        }
    }

    @Override
    public boolean validateForm() {
        // Valid only with both selections, a non-empty mobile number and an email that passes
        // Util.isValidEmail. Commerce forms also need non-empty address, neighbourhood and fixed
        // phone.
        boolean validatePersonForm = town!=null && department!=null && !formNumberCelPhone.getText().isEmpty() && Util.isValidEmail(formNumberEmail.getText());

        if(Form.isCommerce){
            validatePersonForm = validatePersonForm && !formAddress.getText().isEmpty() && !formNeighboardhood.getText().isEmpty() && !formTelephone.getText().isEmpty();
        }

        return validatePersonForm;
    }

    @Override
    public void doAfterValidateForm() {
        // The form is written only here, after validation; until then the edits live in the views
        // and the department/town fields.
        this.form.setPhone(formNumberCelPhone.getText());
        this.form.setEmail(formNumberEmail.getText());
        this.form.setTown(this.town);

        if(Form.isCommerce){
            form.setNeighbordhood(formNeighboardhood.getText());
            form.setFixedPhone(formTelephone.getText());
            form.setAddress(formAddress.getText());
        }

        FragmentFormDiligence.saveAtResume = true;
        goToMainActivity("form_contact",this.form);
    }

    private void goToDepartments(){
        Intent intent = new Intent(this,ActivityContactStep3.class);
        intent.putExtra("department",this.department);
        startActivityForResult(intent,REQUEST_CODE_DEPARTMENT);
    }

    private void goToTowns(){
        if(this.department != null){
            Intent intent = new Intent(this,ActivityContactStep4.class);
            intent.putExtra("town",town);
            intent.putExtra("department",this.department);
            startActivityForResult(intent,REQUEST_CODE_TOWN);
        }else {
            showToast(getString(R.string.select_department_first));
        }
    }

    /**
     * The first department found becomes the selection. The town and city text are cleared because
     * the old town may belong to another department. An empty list changes nothing and shows no
     * message.
     */
    private void getDepartments(String query){
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getDepartments(query, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                List<Department> departmentList = Department.getListFromJSONArray(result.optJSONArray("departments"));
                AndroUI.getInstance().stopProgressDialog();
                if(departmentList.size()>0){
                    department = departmentList.get(0);
                    formDepartment.setText(department.getName());
                    town = null;
                    formCity.setText("");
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
     * Parses the "town" array and filters it by the current department. A match becomes the town,
     * and its department replaces the current one. With no match the town is cleared but the
     * department is kept.
     */
    private void getCities(String query) {
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).getTownsQuery(query, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                AndroUI.getInstance().stopProgressDialog();
                List<Town> townList = Town.getListFromJSONArray(result.optJSONArray("town"));
                Town townSelected = filterListTownDepartment(department,townList);
                if(townSelected != null){
                    town = townSelected;
                    department = town.getDepartment();
                    formDepartment.setText(department.getName());
                    formCity.setText(town.getName());
                }else{
                    town = null;
                    formCity.setText("");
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
     * With no department, the first town is returned. Otherwise every town is scanned and the last
     * one whose department id matches, ignoring case, wins. Example: towns A (05), B (11), C (05)
     * with department 05 give C. A null or empty list gives null.
     */
    private Town filterListTownDepartment(Department department,List<Town> townList){
        Town townResp = null;
        if(department == null){
            if(townList != null && townList.size()>0){
                townResp = townList.get(0);
            }
        }else {
            if(townList != null && townList.size()>0){
                for (Town candidate : townList){
                    if(candidate.getDepartment().getId().equalsIgnoreCase(department.getId())){
                        townResp = candidate;
                    }
                }
            }
        }

        return townResp;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent dataResp) {
        super.onActivityResult(requestCode, resultCode, dataResp);
        if (resultCode == RESULT_OK) {
            // After a new department is picked, the town is cleared only when it has a department
            // with a different id; a town whose department is null is kept.
            if(requestCode== REQUEST_CODE_DEPARTMENT){
                this.department = dataResp.getParcelableExtra("department");
                this.formDepartment.setText(this.department.getName());
                if(this.town != null){
                    if(this.town.getDepartment() != null && (!this.town.getDepartment().getId().equalsIgnoreCase(this.department.getId()))){
                        this.town = null;
                        formCity.setText("");
                    }
                }
            }else if(requestCode==REQUEST_CODE_TOWN){
                // A picked town always brings its own department, so the two cannot disagree.
                this.town = dataResp.getParcelableExtra("town");
                this.department =this.town.getDepartment();
                this.formDepartment.setText(this.department.getName());
                formCity.setText(this.town.getName());
            }
        }
    }

    /**
     * Phone and email text is placed straight into the fields; it is only checked in validateForm.
     */
    @Override
    public void onResultPhone(String phone) {
        super.onResultPhone(phone);
        formNumberCelPhone.setText(phone);
    }

    @Override
    public void onResultEmail(String email) {
        super.onResultEmail(email);
        formNumberEmail.setText(email);
    }

    /**
     * Department and city text are not shown directly; they go through the server lookups, which
     * choose the matching entry.
     */
    @Override
    public void onResultDepartment(String department) {
        super.onResultDepartment(department);
        getDepartments(department);
    }

    @Override
    public void onResultCity(String city) {
        super.onResultCity(city);
        getCities(city);
    }

}
