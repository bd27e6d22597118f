package co.melrorix.unomasuno.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.models.EconomicActivityCompany;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for a ListView of economic activities that filters by name in place. filter() changes
 * the list the caller passed in.
 */
public class AdapterEconomicCompany extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<EconomicActivityCompany> arraylist;
    private List<EconomicActivityCompany> activitiesList = null;


    /**
     * activitiesList is held by reference, so filter() changes the caller's list as well. arraylist
     * is a separate copy made here and is the source for every filter. Items added to the caller's
     * list later are dropped by the next filter.
     */
    public AdapterEconomicCompany(Context context, List<EconomicActivityCompany> activitiesList) {
        mContext = context;
        this.activitiesList = activitiesList;
        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(activitiesList);
    }

    public class ViewHolder {
        TextView name;
    }

    @Override
    public int getCount() {
        return activitiesList.size();
    }

    public EconomicActivityCompany getItem(int position) {
        return activitiesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only once
        // per inflated row.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_post, null);
            // Locate the TextView in item_post
            holder.name = view.findViewById(R.id.txtState);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set the results into TextViews
        holder.name.setText(activitiesList.get(position).getName());

        return view;
    }

    // Filters the list by name, case-insensitive; empty text restores all items
    public void filter(String charText) {
        // Both sides are lowercased with the same default locale. For example, "ven" matches
        // "Ventas" and "Eventos".
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing is safe because arraylist is always a distinct copy that filter() never
        // changes.
        activitiesList.clear();
        if (charText.length() == 0) {
            activitiesList.addAll(arraylist);
        } else {
            for (EconomicActivityCompany economicActivity : arraylist) {
                if (economicActivity.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    activitiesList.add(economicActivity);
                }
            }
        }
        notifyDataSetChanged();
    }

}
