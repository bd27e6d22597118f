/*
 * Lists vehicle references by name in a list view and narrows them with a case-insensitive
 * substring filter. filter clears the caller's own list and refills it from a snapshot copied at
 * construction. Only items in that snapshot can ever be shown again.
 */
package co.melrorix.unomasuno.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.models.ReferenceVehicle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterReferences extends BaseAdapter {

	public class ViewHolder {
		TextView name;
	}

	private final Context mContext;
	private List<ReferenceVehicle> references = null;
	private final ArrayList<ReferenceVehicle> arraylist;

	public AdapterReferences(Context context, List<ReferenceVehicle> references) {
		mContext = context;
		this.references = references;
		this.arraylist = new ArrayList<>();
		this.arraylist.addAll(references);
	}

	@Override
	public int getCount() {
		return references.size();
	}

	@Override
	public ReferenceVehicle getItem(int position) {
		return references.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder holder;

		// Inflates item_post only for new rows and keeps the text view in a holder stored as the
		// view's tag.
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(mContext, R.layout.item_post, null);
			holder.name = view.findViewById(R.id.txtState);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.name.setText(references.get(position).getName());
		
		return view;
	}

	// Filters the visible list by the given text
	public void filter(String charText) {
		// Empty text restores every reference. Otherwise "ab" keeps names such as "Cabo" and
		// "ABC", because both sides are lowercased with the device locale.
		charText = charText.toLowerCase(Locale.getDefault());
		references.clear();
		if (charText.length() == 0) {
			references.addAll(arraylist);
		} 
		else
		{
			for (ReferenceVehicle reference : arraylist)
			{
				if (reference.getName().toLowerCase(Locale.getDefault()).contains(charText))
				{
					references.add(reference);
				}
			}
		}
		notifyDataSetChanged();
	}

}
