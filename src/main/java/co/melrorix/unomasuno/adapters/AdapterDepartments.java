/*
 * Backs a list of department names that can be searched. The caller's list is the one shown and is
 * cleared and refilled by filter. An internal copy of all departments, taken once at construction,
 * is what each search runs against. Rows reuse views through a holder kept in the tag and take the
 * theme's text colour only when first inflated.
 */
package co.melrorix.unomasuno.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.models.Department;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterDepartments extends BaseAdapter {
    private List<Department> departmensList = null;
    private final Context mContext;
    private final ArrayList<Department> arraylist;

    public AdapterDepartments(Context context, List<Department> list) {
        mContext = context;
        departmensList = list;
        this.arraylist = new ArrayList<>();
        // This copy is the fixed master list. Later changes to the caller's list are not seen by
        // it and are discarded by the next filter call.
        this.arraylist.addAll(list);
    }
    @Override
    public int getCount() {
        return departmensList.size();
    }

    @Override
    public Department getItem(int position) {
        return departmensList.get(position);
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
            // Shares the item_post row layout with the other name lists, reading the txtState text
            // view.
            view = View.inflate(mContext, R.layout.item_post, null);
            holder.name = view.findViewById(R.id.txtState);
            holder.name.setTextColor(UnoMasUnoApplication.theme.getColorText());
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Department department = departmensList.get(position);
        holder.name.setText(department.getName());
        return view;
    }
    /**
     * Case-insensitive substring match under the default locale. For example, "ant" keeps
     * "Santander", and an empty string brings back every department.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Cleared before refilling, so results never pile up across calls.
        departmensList.clear();
        if (charText.length() == 0)
            departmensList.addAll(arraylist);
        else  {
            for (Department department : arraylist) {
                if (department.getName().toLowerCase(Locale.getDefault()).contains(charText)
                        ) {
                    departmensList.add(department);
                }
            }
        }
        // Redraws the list from the rewritten departmensList.
        notifyDataSetChanged();
    }
    public class ViewHolder {
        TextView name;
    }
}
