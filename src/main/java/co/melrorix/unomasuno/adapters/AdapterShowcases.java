/*
 * Lists showcases by name in a list view and filters them by case-insensitive substring. The
 * displayed list is the caller's own list. filter clears it and refills it from a snapshot copied
 * when the adapter is built.
 */
package co.melrorix.unomasuno.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.models.Showcase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterShowcases extends BaseAdapter {

	public class ViewHolder {
		TextView name;
	}

	private final Context mContext;
	private List<Showcase> showcaseList = null;
	private final ArrayList<Showcase> arraylist;

	public AdapterShowcases(Context context, List<Showcase> showcases) {
		mContext = context;
		this.showcaseList = showcases;
		this.arraylist = new ArrayList<>();
		this.arraylist.addAll(showcases);
	}

	@Override
	public int getCount() {
		return showcaseList.size();
	}

	@Override
	public Showcase getItem(int position) {
		return showcaseList.get(position);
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
			// The theme text colour is set only at inflation, so recycled rows keep the colour
			// they were created with.
			holder.name.setTextColor(UnoMasUnoApplication.theme.getColorText());
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.name.setText(showcaseList.get(position).getName());
		
		return view;
	}

	// Filters the visible list by the given text
	public void filter(String charText) {
		// Empty text brings back the whole snapshot. Text "nor" keeps a name like "North" because
		// both sides are lowercased with the default locale.
		charText = charText.toLowerCase(Locale.getDefault());
		showcaseList.clear();
		if (charText.length() == 0) {
			showcaseList.addAll(arraylist);
		} 
		else
		{
			for (Showcase showcase : arraylist)
			{
				if (showcase.getName().toLowerCase(Locale.getDefault()).contains(charText))
				{
					showcaseList.add(showcase);
				}
			}
		}
		notifyDataSetChanged();
	}

}
