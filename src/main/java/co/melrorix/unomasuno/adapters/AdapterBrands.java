/*
 * Backs a list of brand names that can be narrowed by a search text. The list passed in is both
 * what is shown and what filter rewrites, so filtering also changes the caller's list. A separate
 * copy of every brand, taken once in the constructor, is the source that each filter call rebuilds
 * from.
 */
package co.melrorix.unomasuno.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.models.Brand;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterBrands extends BaseAdapter {
    private List<Brand> brandsList = null;
    private final Context mContext;
    private final ArrayList<Brand> arraylist;

    public AdapterBrands(Context context, List<Brand> list) {
        mContext = context;
        brandsList = list;
        // The snapshot is taken only here, so brands added to the caller's list later are dropped
        // by the next filter call.
        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(list);
    }
    @Override
    public int getCount() {
        return brandsList.size();
    }

    @Override
    public Brand getItem(int position) {
        return brandsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Uses the generic item_post layout, whose text view has the id txtState.
            view = View.inflate(mContext, R.layout.item_post, null);
            holder.name = view.findViewById(R.id.txtState);
            holder.name.setTextColor(UnoMasUnoApplication.theme.getColorText());
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Brand brand = brandsList.get(position);
        holder.name.setText(brand.getName());
        return view;
    }

    /**
     * Lowercases the query and every name with the default locale and keeps names that contain the
     * query as a substring. For example, "yo" keeps "Toyota". An empty query restores every brand.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        brandsList.clear();
        if (charText.length() == 0) {
            brandsList.addAll(arraylist);
        }
        else
        {
            for (Brand brand : arraylist)
            {
                if (brand.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    brandsList.add(brand);
                }
            }
        }
        // Tells the list view to redraw from the rewritten brandsList.
        notifyDataSetChanged();
    }
    public class ViewHolder {
        TextView name;
    }
}
