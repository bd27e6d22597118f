/*
 * Lists a request's bank statuses in a RecyclerView, each row showing the bank name and the status
 * name. A row may show an edit button, an attachments button and an approval checkbox, depending
 * on the status, the disbursed flag and the static Form.isCommerce flag. Ticking a checkbox stamps
 * the current time as that status's approval date and clears the date on every other status, so at
 * most one stays approved. The BankStatus objects in the caller's list are changed in place. The
 * attachments button hands the shared attachment list to ActivityAttachment and asks the hosting
 * activity for a result.
 */
package co.melrorix.unomasuno.adapters;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.UnomasunoActivity;
import co.melrorix.unomasuno.models.Attachment;
import co.melrorix.unomasuno.models.BankStatus;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.request.form.attachments.ActivityAttachment;
import co.melrorix.unomasuno.requests.ActivityBankStatuses;

import com.gyros.androutils.AndroUI;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AdapterBankStatuses extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<BankStatus> bankStatuses;

    /**
     * When false, the checkbox is still shown but disabled and drawn at half opacity.
     */
    private boolean enableCheck = true;
    /**
     * When true, every row hides all its controls and binding stops early.
     */
    private boolean wasDisbursed = false;
    private View.OnClickListener onEditRequest;
    private ArrayList<Attachment> attachments;
    private UnomasunoActivity context;

    public AdapterBankStatuses(
            UnomasunoActivity context,
            List<BankStatus> bankStatuses,
            boolean enableCheck,
            boolean wasDisbursed,
            View.OnClickListener onEditRequest,
            List<Attachment> attachments
    ) {
        this.context = context;
        this.bankStatuses = bankStatuses;
        this.enableCheck = enableCheck;
        this.wasDisbursed = wasDisbursed;
        this.onEditRequest = onEditRequest;
        // The caller must pass an ArrayList, or this cast throws ClassCastException. The concrete
        // type is what Intent.putExtra accepts as a Serializable in goToAttachments.
        this.attachments = (ArrayList<Attachment>) attachments;
    }


    @Override
    public int getItemCount() {
        return this.bankStatuses.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_bank_status, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        final BankStatus item = this.bankStatuses.get(position);
        viewHolder.textBank.setText(item.getBank().getName());
        viewHolder.textBank.setTextColor(UnoMasUnoApplication.theme.getColorText());
        viewHolder.textStatus.setText(item.getStatus().getName());
        viewHolder.textStatus.setTextColor(UnoMasUnoApplication.theme.getColorText());
        viewHolder.imageButtonEdit.setColorFilter(UnoMasUnoApplication.theme.getColorText());
        // The early return skips all listener and checkbox setup below.
        if (this.wasDisbursed) {
            viewHolder.imageButtonAttachment.setVisibility(View.INVISIBLE);
            viewHolder.checkboxApproval.setVisibility(View.INVISIBLE);
            viewHolder.imageButtonEdit.setVisibility(View.INVISIBLE);
            return;
        }
        // Statuses that need more data get the caller's edit listener and no checkbox.
        if (item.isDataRequiredStatus()) {
            viewHolder.imageButtonEdit.setVisibility(View.VISIBLE);
            viewHolder.checkboxApproval.setVisibility(View.INVISIBLE);
            viewHolder.imageButtonEdit.setOnClickListener(this.onEditRequest);
        } else viewHolder.imageButtonEdit.setVisibility(View.INVISIBLE);
        viewHolder.imageButtonAttachment.setColorFilter(UnoMasUnoApplication.theme.getColorText());
        viewHolder.imageButtonAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToAttachments(item);
            }
        });
        // The button's listener is set either way, but it is visible only when the status allows
        // attachments.
        if (item.canAttachFiles()) {
            viewHolder.imageButtonAttachment.setVisibility(View.VISIBLE);
        } else viewHolder.imageButtonAttachment.setVisibility(View.INVISIBLE);
        // Outside commerce forms, the checkbox and the edit button are both hidden, overriding the
        // edit visibility set above.
        if (Form.isCommerce) {
            viewHolder.checkboxApproval.setEnabled(this.enableCheck);
            // A recycled checkbox still carries the previous row's listener and tag
            viewHolder.checkboxApproval.setOnCheckedChangeListener(null);
            viewHolder.checkboxApproval.setChecked(item.isApprovalSelection());
            // The row index stored here is what checkedChangeListener reads back to find the
            // status.
            viewHolder.checkboxApproval.setTag(position);
            viewHolder.checkboxApproval.setOnCheckedChangeListener(checkedChangeListener);
            if (this.enableCheck) viewHolder.checkboxApproval.setAlpha(1);
            else viewHolder.checkboxApproval.setAlpha(0.5f);
            // CompoundButton.setButtonTintList exists only from API 21, so older devices tint
            // through the compat helper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewHolder.checkboxApproval.setButtonTintList(
                        ColorStateList.valueOf(UnoMasUnoApplication.theme.getColorText()));
            } else {
                CompoundButtonCompat.setButtonTintList(viewHolder.checkboxApproval,
                        ColorStateList.valueOf(UnoMasUnoApplication.theme.getColorText())); }
            // Shown when the status can be selected or is already selected, and is not
            // data-required. For example, an approved status that can no longer be selected stays
            // visible so its tick remains shown.
            if ((!item.canSelectAproval() && !item.isApprovalSelection()) ||
                    item.isDataRequiredStatus()) {
                viewHolder.checkboxApproval.setVisibility(View.INVISIBLE);
            } else viewHolder.checkboxApproval.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkboxApproval.setVisibility(View.INVISIBLE);
            viewHolder.imageButtonEdit.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Compares by identity, so every status object other than the given one loses its approval
     * date.
     */
    private void cleanChecksExcept(BankStatus bankStatus) {
        for (BankStatus status : this.bankStatuses) {
            if (status != bankStatus) status.setApprovedAt(null);
        }
    }

    private CompoundButton.OnCheckedChangeListener checkedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            int position = (int) compoundButton.getTag();
            BankStatus bankStatus = bankStatuses.get(position);
            if (checked) {
                // Timestamp comes from the device clock as text, e.g. a selection made at 14:05:09
                // on the given day gives "yyyy-MM-dd 14:05:09".
                String currentDate = AndroUI.calendar2Formmat(Calendar.getInstance(),
                        "yyyy-MM-dd HH:mm:ss");
                cleanChecksExcept(bankStatus);
                bankStatus.setApprovedAt(currentDate);
                // Rebinds every row so the statuses just cleared are drawn again from their new
                // state.
                notifyDataSetChanged();
            } else {
                // Unticking clears only this status and leaves the others untouched.
                bankStatus.setApprovedAt(null);
            }
        }
    };

    /**
     * Opens the attachment screen read-only (edit_mode false) with all attachments and the chosen
     * status. The result returns to the hosting activity under REQUEST_CODE_ATTACHMENTS.
     */
    private void goToAttachments(BankStatus bankStatus) {
        Intent intent = new Intent(context, ActivityAttachment.class);
        intent.putExtra("attachments", this.attachments);
        intent.putExtra("bank_status", bankStatus);
        intent.putExtra("edit_mode", false);
        context.startActivityForResult(intent, ActivityBankStatuses.REQUEST_CODE_ATTACHMENTS);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textBank;
        TextView textStatus;
        ImageButton imageButtonAttachment;
        ImageButton imageButtonEdit;
        CheckBox checkboxApproval;

        public ViewHolder(View view) {
            super(view);
            this.textBank = view.findViewById(R.id.textBank);
            this.textStatus = view.findViewById(R.id.textStatus);
            this.imageButtonAttachment = view.findViewById(R.id.imageButtonAttachment);
            this.imageButtonEdit = view.findViewById(R.id.imageButtonEdit);
            this.checkboxApproval = view.findViewById(R.id.checkboxApproval);
        }
    }
}
