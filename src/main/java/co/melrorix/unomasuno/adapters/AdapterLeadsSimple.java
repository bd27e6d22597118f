/*
 * Shows leads as tappable rows and loads a lead's full detail when one is tapped. Each row binds
 * the resume name, id, creation date, email and phone. The vehicle row is hidden when the static
 * Form.isCommerce flag is set. A tap calls the static getLeadDetail, which shows a progress dialog
 * and requests the lead by id through Services. On success it either hands the parsed lead to
 * ActivityMain or stores it as the current lead in the Unomasuno singleton and then opens the main
 * activity.
 */
package co.melrorix.unomasuno.adapters;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.melrorix.unomasuno.ActivityMain;
import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.UnomasunoActivity;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.Lead;
import co.melrorix.unomasuno.models.Unomasuno;
import co.melrorix.unomasuno.network.Services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONObject;

public class AdapterLeadsSimple extends RecyclerView.Adapter<AdapterLeadsSimple.ViewHolder> {

    /**
     * The caller's own list, read directly by count and bind; the adapter keeps no copy.
     */
    List<Lead> items;
    /**
     * Must be a UnomasunoActivity, because the row click casts it to one before fetching the
     * detail.
     */
    Context context;

    public AdapterLeadsSimple(Context context, List<Lead> items) {

        this.items = items;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_simple_lead, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The click listener captures this lead and is replaced on every bind, so a recycled row
        // always opens the lead it currently shows.
        final Lead item = items.get(position);
        int colorText = UnoMasUnoApplication.theme.getColorText();
        UnoMasUnoApplication.theme.getColorAccent();

        UnoMasUnoApplication.setTextColorTextViewsInView(holder.constraintLayout, colorText);


        holder.textUser.setText(item.getResume().getName());
        holder.textIdLead.setText(item.getId());

        holder.textDate.setText(item.getCreatedAt());
        holder.textEmail.setText(item.getEmail());
        holder.textPhone.setText(item.getPhone());

        // Both branches set visibility because holders are reused: a row hidden in one bind must
        // be shown again in a later bind when the flag is off.
        if (Form.isCommerce)
        {
            holder.textVehicle.setVisibility(View.GONE);
            holder.labelVehicle.setVisibility(View.GONE);
        } else {
            holder.textVehicle.setText(item.getResume().getLabelVehicle());
            holder.textVehicle.setVisibility(View.VISIBLE);
            holder.labelVehicle.setVisibility(View.VISIBLE);
        }

        holder.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_gris_border));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLeadDetail((UnomasunoActivity) context, item.getId());
            }
        });
    }

    /**
     * Static, so any UnomasunoActivity can load a lead by id. The success and error callbacks each
     * stop the progress dialog before doing anything else.
     */
    public static void getLeadDetail(final UnomasunoActivity mContext, String leadId){

        AndroUI.getInstance().startProgressDialog(mContext);
        Services.getInstance(mContext).getLeadDetail(leadId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AndroUI.getInstance().stopProgressDialog();
                // The detail is read from the "lead" key of the response.
                JSONObject jsonLead = response.optJSONObject("lead");


                Lead lead = new Lead(jsonLead);

                // ActivityMain shows the lead in place. Any other activity stores it as the shared
                // current lead and then navigates to the main activity with the arguments 0 and
                // false.
                if (mContext instanceof ActivityMain)
                {
                    ((ActivityMain)mContext).showCurrentLead(lead);
                }
                else {
                    Unomasuno.getInstance().setLeadCurrent(lead);
                    mContext.goToMainActivity(0, false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                // Services turns the error into a message, which is shown as a toast; nothing is
                // retried.
                String errorResponse = Services.getStringDataFromVolleyError(error);
                AndroUI.showToast(mContext, errorResponse);
            }
        });
    }

    /**
     * Looks up each row's views once, when the row is created, so binding only sets their values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout constraintLayout;
        private TextView textUser;
        private TextView textDate;
        private TextView textIdLead;
        private TextView textVehicle;
        private TextView labelVehicle;
        private TextView textEmail;
        private TextView textPhone;

        ViewHolder(View itemView) {
            super(itemView);
            constraintLayout = itemView.findViewById(R.id.constraintLayout);
            textUser = itemView.findViewById(R.id.textName);
            textDate = itemView.findViewById(R.id.textCreation);
            textIdLead = itemView.findViewById(R.id.textIdLead);
            textVehicle = itemView.findViewById(R.id.textModel);
            labelVehicle = itemView.findViewById(R.id.labelModel);
            textEmail = itemView.findViewById(R.id.textEmail);
            textPhone = itemView.findViewById(R.id.textPhone);
        }
    }

}
