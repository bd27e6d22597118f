/*
 * Lists towns by name in a list view and filters them by case-insensitive substring. The displayed
 * list is the caller's list itself. filter empties it and refills it from a copy taken in the
 * constructor, so towns added to the caller's list afterwards never appear.
 */
package co.melrorix.unomasuno.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.models.Town;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterTowns extends BaseAdapter {

	public class ViewHolder {
		TextView name;
	}

	private final Context mContext;
	private List<Town> townsList = null;
	private final ArrayList<Town> arraylist;

	public AdapterTowns(Context context, List<Town> towns) {
		mContext = context;
		this.townsList = towns;
		this.arraylist = new ArrayList<>();
		this.arraylist.addAll(towns);
	}

	@Override
	public int getCount() {
		return townsList.size();
	}

	@Override
	public Town getItem(int position) {
		return townsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder holder;

		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(mContext, R.layout.item_post, null);
			holder.name = view.findViewById(R.id.txtState);
			// The colour is applied once per inflated row, not on every bind.
			holder.name.setTextColor(UnoMasUnoApplication.theme.getColorText());
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.name.setText(townsList.get(position).getName());
		
		return view;
	}

	// Filters the visible list by the given text
	public void filter(String charText) {
		// For example, a snapshot of Bello and Cali filtered by "EL" keeps only Bello, and empty
		// text keeps both.
		charText = charText.toLowerCase(Locale.getDefault());
		townsList.clear();
		if (charText.length() == 0) {
			townsList.addAll(arraylist);
		} 
		else
		{
			for (Town town : arraylist)
			{
				if (town.getName().toLowerCase(Locale.getDefault()).contains(charText))
				{
					townsList.add(town);
				}
			}
		}
		notifyDataSetChanged();
	}

}
