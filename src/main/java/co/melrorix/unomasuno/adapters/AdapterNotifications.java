/*
 * Shows notifications in a list view, each with a state badge, a description, a formatted date and
 * a delete button, and highlights rows whose positions are selected. Count and item lookups read
 * notificationList, not the list given to the ArrayAdapter superclass, so setNotificationList
 * changes what is displayed. Pressing delete only reports the row's position to the
 * BtnClickListener; the caller decides what to do, for example call remove. Selection is tracked
 * by position through setNewSelection, removeSelection and clearSelection, and each of them
 * redraws the list.
 */
package co.melrorix.unomasuno.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.interfaces.BtnClickListener;
import co.melrorix.unomasuno.models.Notification;

import java.util.ArrayList;
import java.util.List;

public class AdapterNotifications extends ArrayAdapter<Notification> {

    public class ViewHolder {
        ConstraintLayout containerNotification;
        FrameLayout frameLayoutState;
        TextView textViewState;
		TextView textViewTitle;
		TextView textViewSubtitle;
        ImageButton buttonDelete;
	}

	private BtnClickListener clickListener;
	private final Context mContext;
	private List<Notification> notificationList;
    /**
     * Stores positions, not items, so a selection stays on an index even if the list under it
     * changes.
     */
    private ArrayList<Integer> mSelection = new ArrayList<>();

	public AdapterNotifications(Context context, List<Notification> notifications, BtnClickListener listener) {
		super(context, R.layout.item_notification, notifications);
		mContext = context;
		this.notificationList = notifications;
		clickListener = listener;
	}

	@Override
	public int getCount() {
		return notificationList.size();
	}

	@Override
	public Notification getItem(int position) {
		return notificationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View itemView, ViewGroup parent) {

		ViewHolder holder;

		// Colours are applied only when a row is inflated. Recycled rows keep the colours from
		// that moment.
		if (itemView == null) {
			holder = new ViewHolder();
			itemView = View.inflate(mContext, R.layout.item_notification, null);

            holder.containerNotification = itemView.findViewById(R.id.containerNotification);

            holder.frameLayoutState = itemView.findViewById(R.id.iconNotificationState);
            UnoMasUnoApplication.setColorButtonFill(holder.frameLayoutState, UnoMasUnoApplication.theme.getColorText());
            holder.textViewState = itemView.findViewById(R.id.textViewState);
            holder.textViewState.setTextColor(Color.WHITE);


			holder.textViewTitle =  itemView.findViewById(R.id.txtState);
			holder.textViewTitle.setTextColor(UnoMasUnoApplication.theme.getColorText());

			holder.textViewSubtitle =  itemView.findViewById(R.id.txtDate);
			holder.textViewSubtitle.setTextColor(UnoMasUnoApplication.theme.getColorText());

			holder.buttonDelete =  itemView.findViewById(R.id.btnDeleteNotification);
            holder.buttonDelete.setColorFilter(UnoMasUnoApplication.theme.getColorText());


			itemView.setTag(holder);
		} else {
			holder = (ViewHolder) itemView.getTag();
		}

		final Notification notification = notificationList.get(position);

		holder.textViewTitle.setText(notification.getDescriptionNotification());
		holder.textViewSubtitle.setText(notification.getDateFormated());

		//delete listener
		holder.buttonDelete.setTag(position);
		// The position is read back from the tag at click time, so a recycled button reports the
		// row it currently shows. With a null listener the click does nothing.
		holder.buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener != null) {
                    clickListener.onBtnClick((Integer) view.getTag());
                }
            }
        });



        holder.textViewState.setText(notification.getStateNomenclature());

		// The background is set in both cases because a recycled row may carry the other state.
		if (mSelection.contains(position)) {
            holder.containerNotification.setBackgroundResource(R.drawable.list_item_multi_selected);
		} else {
            holder.containerNotification.setBackgroundResource(R.drawable.list_item_multi_unselected);
		}
		
		return itemView;
	}

	@Override
	public void remove(Notification object) {
		// Removes the first element equal to the argument from notificationList and then redraws.
		notificationList.remove(object);
		notifyDataSetChanged();
	}


	public void setNotificationList(List<Notification> notificationList) {
		this.notificationList = notificationList;
		notifyDataSetChanged();
	}

	public void setNewSelection(int position) {
		// Duplicates are kept. Selecting position 3 twice stores it twice, and one
		// removeSelection(3) then drops only one copy, leaving row 3 highlighted.
		mSelection.add(position);
		notifyDataSetChanged();
	}

	public void clearSelection() {
		mSelection = new ArrayList<>();
		notifyDataSetChanged();
	}

	public void removeSelection(int position) {
		// Integer.valueOf makes this a remove by value; remove(int) would remove by index.
		mSelection.remove(Integer.valueOf(position));
		notifyDataSetChanged();
	}

}
