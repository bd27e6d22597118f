/*
 * Binds leads into rows of view_item_requestt and adds multi-selection through a MultiSelector and
 * a support ActionMode whose title counts the selected rows. A long press starts selection mode;
 * after that, taps toggle rows, and each lead's selected flag is kept in step with the row
 * background. Outside selection mode a tap loads the lead's details from Services and then shows
 * them in ActivityMain or navigates to the main activity. Unsent leads get a delete button that
 * reports its row position to the BtnClickListener, and leads with a bank status get a link to
 * ActivityBankStatuses.
 */
package co.melrorix.unomasuno.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import co.melrorix.unomasuno.ActivityMain;
import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.UnomasunoActivity;
import co.melrorix.unomasuno.interfaces.BtnClickListener;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.Lead;
import co.melrorix.unomasuno.models.Requestt;
import co.melrorix.unomasuno.models.Unomasuno;
import co.melrorix.unomasuno.network.Services;
import co.melrorix.unomasuno.requests.ActivityBankStatuses;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;
import com.bignerdranch.android.multiselector.SwappingHolder;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONObject;

/**
 * Adaptador para pintar los leads en un RecyclerView con selección múltiple
 */
public class AdapterLeads extends RecyclerView.Adapter<AdapterLeads.HolderRequest> {

    private ModalMultiSelectorCallback mActionModeCallback;
    private MultiSelector mMultiSelector;
    /**
     * Shared between the adapter and every holder; it is set when selection starts and is used to
     * retitle or finish the contextual bar.
     */
    private ActionMode mode;
    private List<Lead> items;
    private UnomasunoActivity mContext;
    private BtnClickListener clickListener;

    public AdapterLeads(UnomasunoActivity mContext, List<Lead> items, BtnClickListener listener, MultiSelector mMultiSelector, ModalMultiSelectorCallback mActionModeCallback) {
        this.mContext = mContext;
        this.mMultiSelector = mMultiSelector;
        this.mActionModeCallback = mActionModeCallback;
        this.items = items;
        this.clickListener = listener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public HolderRequest onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_requestt, parent, false);
        return new HolderRequest(view);
    }

    @Override
    public void onBindViewHolder(HolderRequest holder, int position) {
        final Lead item = items.get(position);

        int colorText = UnoMasUnoApplication.theme.getColorText();
        int colorAccent = UnoMasUnoApplication.theme.getColorAccent();

        // The theme text color is applied to every TextView in the row before the accent color is
        // set on the status link below.
        UnoMasUnoApplication.setTextColorTextViewsInView(holder.constraintLayout, colorText);

        // The holder keeps the bound lead so that its long-press and tap handlers can update that
        // lead's selected flag.
        holder.lead = item;

        holder.textUser.setText(item.getResume().getName());

        holder.textIdUser.setText(item.getResume().getDocumentId());

        holder.textDate.setText(item.getCreatedAt());

        holder.textRemission.setText(item.getResume().getRemissionStatus());

        holder.textIdReq.setText(item.getId());

        holder.textRadNumber.setText(item.getResume().getPortalRadNumber());

        int countAdditionalApplications = item.getResume().getCountAdditionalApplications();
        // Concatenating with an empty string makes this a text value, so setText does not treat
        // the count as a resource id.
        holder.textCountApplicants.setText(countAdditionalApplications + "");
        // The count and its label are hidden together when there are no additional applicants, for
        // example when the count is 0.
        if( countAdditionalApplications > 0 ){
            holder.textCountApplicants.setVisibility(View.VISIBLE);
            holder.labelCountApplicants.setVisibility(View.VISIBLE);
        } else{
            holder.textCountApplicants.setVisibility(View.GONE);
            holder.labelCountApplicants.setVisibility(View.GONE);
        }

        // Form.isCommerce is a static flag; when it is set, the vehicle line is hidden for every
        // row.
        if( Form.isCommerce ){
            holder.textVehicle.setVisibility(View.GONE);
            holder.labelVehicle.setVisibility(View.GONE);

        } else{
            holder.textVehicle.setText(item.getResume().getLabelVehicle());
            holder.textVehicle.setVisibility(View.VISIBLE);
            holder.labelVehicle.setVisibility(View.VISIBLE);
        }

        boolean sent = item.isSent();
        int visibleDelete = sent ? View.INVISIBLE : View.VISIBLE;

        holder.btnDeleteRequest.setColorFilter(colorAccent);
        holder.btnDeleteRequest.setVisibility(visibleDelete);
        // The tag holds the bound position; the delete listener reports it, and openRequest uses
        // it to find the lead.
        holder.btnDeleteRequest.setTag(position);
        // Sent leads are not long-clickable, so selection mode cannot be started from them, and
        // their delete button loses its listener.
        if( sent ){
            if( Form.isCommerce && item.isDataRequiredData() ){
                holder.itemView.setClickable(true);
                holder.itemView.setLongClickable(false);
            } else{
                holder.itemView.setClickable(true);
                holder.itemView.setLongClickable(false);
            }

            holder.btnDeleteRequest.setOnClickListener(null);
        } else{
            holder.itemView.setClickable(true);
            holder.itemView.setLongClickable(true);
            // This listener is bound only for unsent leads, and only while their delete button is
            // visible.
            holder.btnDeleteRequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if( clickListener != null ){
                        clickListener.onBtnClick((Integer) view.getTag());
                    }
                }
            });
        }
        // The background is taken from the lead's own flag, so a recycled row shows the selection
        // of the lead now bound to it.
        if (item.isSelected()) {
            holder.itemView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_gris_border_gray_background));
        } else {
            holder.itemView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_gris_border));
        }

        // Without a bank status, the link is made invisible but its old listener stays on the
        // view.
        if( item.hasBankStatus() ){
            holder.textLinksSeeStatus.setVisibility(View.VISIBLE);
            holder.textLinksSeeStatus.setTextColor(colorAccent);
            holder.textLinksSeeStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToBankStatusesActivity(mContext, item.getRequestt(), item.getId());
                }
            });
        } else{
            holder.textLinksSeeStatus.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Marks every position as selected in the MultiSelector and retitles the bar with the new
     * count. The leads' own selected flags are not changed here.
     */
    public void selectAllOptions() {
        for (int x = 0; x < items.size(); x++) {
            mMultiSelector.setSelected(x, getItemId(x), true);
        }
        // The title uses the plural resource, so the text agrees with the count, for example one
        // item versus five items.
        if (mode != null)
            mode.setTitle(mContext.getResources().
                    getQuantityString(R.plurals.number_notifications, mMultiSelector.getSelectedPositions().size(), mMultiSelector.getSelectedPositions().size()));
    }

    public void unSelectAllOptions() {
        // The mode field is replaced by the mode returned here and is then finished in the next
        // step, which ends the contextual bar.
        if (mContext != null && mActionModeCallback != null)
            mode = mContext.startSupportActionMode(mActionModeCallback);
        if (mode != null)
            mode.finish();
        // Leaves selection mode, clears all selections and redraws every holder so that the
        // selection backgrounds are removed.
        if (mMultiSelector != null) {
            mMultiSelector.setSelectable(false);
            mMultiSelector.clearSelections();
            mMultiSelector.refreshAllHolders();
        }
    }

    /**
     * Row holder; SwappingHolder switches its background while the MultiSelector is selectable.
     */
    class HolderRequest extends SwappingHolder implements View.OnClickListener, View.OnLongClickListener {

        private Lead lead;
        private ConstraintLayout constraintLayout;
        private TextView textUser;
        private TextView textIdUser;
        private TextView textDate;
        private TextView textRemission;
        private TextView textIdReq;
        private TextView textRadNumber;
        private TextView textCountApplicants;
        private TextView textVehicle;
        private TextView labelVehicle;
        private ImageButton btnDeleteRequest;
        private TextView textLinksSeeStatus;
        private TextView labelCountApplicants;

        HolderRequest(View view) {
            // The adapter's MultiSelector is passed in, so every holder reads the same selection
            // state.
            super(view, mMultiSelector);
            constraintLayout = view.findViewById(R.id.constraintLayout);
            textUser = view.findViewById(R.id.textName);
            textIdUser = view.findViewById(R.id.textIdentification);
            textDate = view.findViewById(R.id.textCreation);
            textRemission = view.findViewById(R.id.textRemissionState);
            textIdReq = view.findViewById(R.id.textIdRequestt);
            textRadNumber = view.findViewById(R.id.textNumberRad);
            textCountApplicants = view.findViewById(R.id.textNumberApplicants);
            labelCountApplicants = view.findViewById(R.id.labelNumberApplicants);
            textVehicle = view.findViewById(R.id.textModel);
            labelVehicle = view.findViewById(R.id.labelModel);
            btnDeleteRequest = view.findViewById(R.id.buttonDelete);
            textLinksSeeStatus = view.findViewById(R.id.textLinksSeeStatus);

            view.setOnLongClickListener(this);
            view.setLongClickable(true);
            view.setOnClickListener(this);
            view.setClickable(true);
            // This drawable is used as the row background while selection mode is on; a null
            // animator turns off the state-list animation.
            setSelectionModeBackgroundDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.bk_item_recycler));
            setSelectionModeStateListAnimator(null);
        }

        @Override
        public boolean onLongClick(View view) {
            // Only the first long press starts selection mode: it opens the action mode and
            // selects this row.
            if (!mMultiSelector.isSelectable()) {
                mode = ((AppCompatActivity) view.getContext()).startSupportActionMode(mActionModeCallback);
                mMultiSelector.setSelectable(true);
                mMultiSelector.setSelected(this, true);

                paintOption(view, true);
                lead.setSelected(true);
                return true;
            }
            // Returning false leaves the event unhandled, so in selection mode a long press is
            // then also delivered as a normal click through onClick.
            return false;
        }

        @Override
        public void onClick(View view) {
            if (mMultiSelector.isSelectable()) {
                // Taps toggle the selection only while an action mode exists; otherwise they do
                // nothing in selection mode.
                if (mode != null) {
                    mMultiSelector.tapSelection(this);
                    boolean selected = mMultiSelector.isSelected(getAdapterPosition(), getItemId());
                    paintOption(view, selected);
                    lead.setSelected(selected);
                }
            } else {
                // A tap outside selection mode opens the lead's details.
                openRequest();
            }
        }

        private void openRequest() {
            // The index comes from the delete button's tag, which holds the position from the
            // latest bind.
            Lead lead = items.get(Integer.parseInt(btnDeleteRequest.getTag().toString()));
            getLead(lead.getId());
        }

        private void getLead(String idLead){
            getLeadDetail(mContext, idLead);
        }
    }

    /**
     * Updates the row background and then either ends selection mode, when no rows remain
     * selected, or retitles the bar with the selected count.
     */
    private void paintOption(View view, boolean selected) {
        if (selected) {
            view.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.btn_gris_border_gray_background));
        } else {
            view.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.btn_gris_border));
        }
        // Deselecting the last row closes the action mode through unSelectAllOptions.
        if (mMultiSelector.getSelectedPositions().isEmpty()) {
            unSelectAllOptions();
        } else {
            mode.setTitle(view.getResources().
                    getQuantityString(R.plurals.number_notifications, mMultiSelector.getSelectedPositions().size(), mMultiSelector.getSelectedPositions().size()));
        }
    }

    /**
     * Shows a progress dialog, requests the lead by id and stops the dialog in both the success
     * path and the error path.
     */
    public static void getLeadDetail(final UnomasunoActivity mContext, String idLead) {
        AndroUI.getInstance().startProgressDialog(mContext);
        Services.getInstance(mContext).getLeadDetail(idLead, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                // The response's "lead" object is parsed and stored as the current lead before any
                // screen is shown.
                JSONObject leadObject = response.optJSONObject("lead");
                Lead leadCurrent = new Lead(leadObject);
                Unomasuno.getInstance().setLeadCurrent(leadCurrent);
                // ActivityMain shows the lead directly; any other activity goes to the main
                // activity with argument 0 after the lead has been stored.
                if( mContext instanceof ActivityMain ){
                    ((ActivityMain)mContext).showCurrentLead(leadCurrent);
                } else{
                    Unomasuno.getInstance().setLeadCurrent(leadCurrent);
                    mContext.goToMainActivity(0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                // A failed request shows a toast with the message taken from the VolleyError.
                String messageError = Services.getStringDataFromVolleyError(error);
                AndroUI.showToast(mContext, messageError);
            }
        });
    }

    /**
     * Starts ActivityBankStatuses with the request under "requestt" and the lead id under
     * "lead_id".
     */
    public static void goToBankStatusesActivity(Context context, Requestt requestt, String idLead){
        Intent intent = new Intent(context, ActivityBankStatuses.class);
        intent.putExtra("requestt", requestt);
        intent.putExtra("lead_id", idLead);
        context.startActivity(intent);
    }

}
