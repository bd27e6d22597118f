package co.melrorix.unomasuno.requests;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnomasunoActivity;
import co.melrorix.unomasuno.adapters.AdapterBankStatuses;
import co.melrorix.unomasuno.adapters.AdapterLeads;
import co.melrorix.unomasuno.models.Attachment;
import co.melrorix.unomasuno.models.BankStatus;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.Requestt;
import co.melrorix.unomasuno.network.Services;
import co.melrorix.unomasuno.request.form.FragmentFormDiligence;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The banks' answers to the request passed under "requestt", of the lead passed under "lead_id".
 * A commerce ticks the approved bank and sends it. Files attached to a status (request code 51)
 * are uploaded on return.
 */
public class ActivityBankStatuses extends UnomasunoActivity {

    public static final int REQUEST_CODE_ATTACHMENTS = 51;

    Requestt requestt;
    /** The adapter's list, kept in step with what ActivityAttachment returns. */
    ArrayList<Attachment> attachments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_statuses);
        showToolbarBack();
        setTitleToolbar(R.string.bank_statuses);
        requestt = getIntent().getParcelableExtra("requestt");
        // An approval already chosen stays shown but can't be changed; a disbursed request
        // shows no controls.
        boolean enableCheck = !requestt.hasAprovalBankStatus();
        boolean wasDisbursed = requestt.hasDisbursedBankStatus();
        attachments = new ArrayList<>(requestt.getAttachments());
        AdapterBankStatuses adapter = new AdapterBankStatuses(this, requestt.getStatuses(), enableCheck,
                wasDisbursed, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is edited from its lead, which opens in the main screen.
                AdapterLeads.getLeadDetail(ActivityBankStatuses.this, getIntent().getStringExtra("lead_id"));
            }
        }, attachments);
        ((RecyclerView) findViewById(R.id.recyclerBankStatuses)).setAdapter(adapter);
        boolean canSend = Form.isCommerce && enableCheck && !wasDisbursed;
        findViewById(R.id.buttonSendApproval).setVisibility(canSend ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends the ticked status. The adapter keeps at most one ticked.
     */
    public void onSendApproval(View view) {
        BankStatus selected = null;
        for (BankStatus status : requestt.getStatuses()) {
            if (status.isApprovalSelection()) selected = status;
        }
        if (selected == null) {
            showToast(getString(R.string.choose_approved_bank));
            return;
        }
        AndroUI.getInstance().startProgressDialog(this);
        Services.getInstance(this).selectApproval(selected.getId(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                showToast(getString(R.string.approval_sent));
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                showToast(Services.getStringDataFromVolleyError(error));
            }
        });
    }

    /**
     * Uploads the new files under the returned status. Each success opens ActivityConfirmMessage.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ATTACHMENTS && resultCode == RESULT_OK) {
            List<Attachment> returned = new ArrayList<>(data.<Attachment>getParcelableArrayListExtra("attachments"));
            attachments.clear();
            attachments.addAll(returned);
            BankStatus bankStatus = data.getParcelableExtra("bank_status");
            AndroUI.getInstance().startProgressDialog(this);
            FragmentFormDiligence.uploadAttachments(this, requestt.getId(), bankStatus.getId(), attachments, 0,
                    new Runnable() {
                @Override
                public void run() {
                    AndroUI.getInstance().stopProgressDialog();
                }
            });
        }
    }
}
