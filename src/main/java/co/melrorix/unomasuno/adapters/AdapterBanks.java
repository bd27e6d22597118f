/*
 * Backs a plain list of banks, showing each bank's name with an arrow icon. Tapping a row's item
 * container opens ActivityBank for that bank. Row views are reused through a holder kept in the
 * view's tag, so inflation and theme colouring happen only when a row is first created.
 */
package co.melrorix.unomasuno.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.models.Bank;
import co.melrorix.unomasuno.tools.ActivityBank;

import java.util.List;

public class AdapterBanks extends BaseAdapter {
    private List<Bank> banksList = null;
    private final Context mContext;

    public AdapterBanks(Context context, List<Bank> list) {
        mContext = context;
        banksList = list;
    }
    @Override
    public int getCount() {
        return banksList.size();
    }

    @Override
    public Bank getItem(int position) {
        return banksList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, since banks have no stable id here.
        return position;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to reuse, and theme colours are set
        // only at that point.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_banks, null);
            holder.name = view.findViewById(R.id.txtName);
            holder.name.setTextColor(UnoMasUnoApplication.theme.getColorText());
            holder.plan = view.findViewById(R.id.contentItemPlan);
            holder.imageRight = view.findViewById(R.id.imageArrowRight);
            holder.imageRight.setColorFilter(UnoMasUnoApplication.theme.getColorText());
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final Bank bank = banksList.get(position);
        holder.name.setText(bank.getName());
        // The listener is replaced on every call, so a reused view opens the bank now at this
        // position, not the one it showed before.
        holder.plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToBankDetails(bank);
            }
        });
        return view;
    }

    private void goToBankDetails(Bank bank) {
        Intent intent = new Intent(mContext, ActivityBank.class);
        // putExtra needs Bank to be Serializable or Parcelable to travel in the Intent.
        intent.putExtra("bank", bank);
        mContext.startActivity(intent);
    }

    public class ViewHolder {
        TextView name;
        ConstraintLayout plan;
        ImageView imageRight;
    }
}
