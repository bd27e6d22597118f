/*
 * Lists a bank's financial plans and opens a plan's screen when its row is tapped. The bank name
 * given at construction is sent with every plan, so one adapter serves one bank.
 */
package co.melrorix.unomasuno.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.models.FinancialPlan;
import co.melrorix.unomasuno.tools.ActivityPlan;

import java.util.List;

public class AdapterPlans extends RecyclerView.Adapter<AdapterPlans.ViewHolder> {

    /**
     * The caller's list, read directly and not copied.
     */
    List<FinancialPlan> financialPlans;
    String bankName;
    Context context;

    public AdapterPlans(Context context, List<FinancialPlan> plans, String bankName) {

        this.financialPlans = plans;
        this.bankName = bankName;
        this.context = context;

    }

    /**
     * Sends the plan under "financial_plan" and the bank under "bank_name", so the receiving
     * activity must read the same keys. The intent adds no new-task flag, so context is expected
     * to be an Activity.
     */
    private void goToFinancialPlan(FinancialPlan financialPlan)
    {
        Intent intent = new Intent(context, ActivityPlan.class);
        intent.putExtra("financial_plan", financialPlan);
        intent.putExtra("bank_name", bankName);
        context.startActivity(intent);
    }
    @Override
    public int getItemCount() {
        return financialPlans.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_plans, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FinancialPlan item = financialPlans.get(position);
        int colorText = UnoMasUnoApplication.theme.getColorText();


        holder.name.setText(item.getName());
        holder.name.setTextColor(colorText);

        // The arrow takes the same theme text colour as the label.
        holder.imageRight.setColorFilter(colorText);


        // Only the content layout is clickable, not the whole item view. The listener is replaced
        // on each bind, so it opens the plan bound here.
        holder.contentItemPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToFinancialPlan(item);
            }
        });

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        // Campos respectivos de un item
        public final TextView name;
        public final ConstraintLayout contentItemPlan;
        public final ImageView imageRight;


        public ViewHolder(View itemView) {
            super(itemView);


            name =  itemView.findViewById(R.id.txtNamePlan);
            contentItemPlan = itemView.findViewById(R.id.contentItemPlan);
            imageRight =  itemView.findViewById(R.id.imageArrowRight);

        }
    }
}
