/*
 * Lists vehicle models by year string in a list view and narrows them with a case-insensitive
 * substring filter. The displayed list is the caller's own list. filter clears it and refills it
 * from a snapshot copied at construction, so items added to the caller's list later are lost on
 * the next filter.
 */
package co.melrorix.unomasuno.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.models.ModelVehicle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterModels extends BaseAdapter {

	public class ViewHolder {
		TextView name;
	}

	private final Context mContext;
	private List<ModelVehicle> modelList = null;
	private final ArrayList<ModelVehicle> arraylist;

	public AdapterModels(Context context, List<ModelVehicle> models) {
		mContext = context;
		this.modelList = models;
		this.arraylist = new ArrayList<>();
		this.arraylist.addAll(models);
	}

	@Override
	public int getCount() {
		return modelList.size();
	}

	@Override
	public ModelVehicle getItem(int position) {
		return modelList.get(position);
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
			// Rows are inflated only when no view is recycled, and the holder is kept as the
			// view's tag so recycled rows reuse it.
			view = View.inflate(mContext, R.layout.item_post, null);
			holder.name = view.findViewById(R.id.txtState);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.name.setText(modelList.get(position).getYearString());
		
		return view;
	}

	// Filters the visible list by the given text
	public void filter(String charText) {
		// Empty text restores the whole snapshot. Otherwise, a snapshot of 2018, 2019 and 2020
		// filtered by "19" keeps only 2019. A null argument throws here.
		charText = charText.toLowerCase(Locale.getDefault());
		modelList.clear();
		if (charText.length() == 0) {
			modelList.addAll(arraylist);
		} 
		else
		{
			for (ModelVehicle model : arraylist)
			{
				if (model.getYearString().toLowerCase(Locale.getDefault()).contains(charText))
				{
					modelList.add(model);
				}
			}
		}
		notifyDataSetChanged();
	}

}
