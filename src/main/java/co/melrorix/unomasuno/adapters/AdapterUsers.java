/*
 * Shows a list of users, one name per row, and narrows the rows to names containing a typed text,
 * ignoring case. The constructor keeps the caller's list as the shown list and copies its users
 * into a second list. filter clears the shown list and refills it from that copy, so the list
 * passed in is changed in place. getCount, getItem and getView all read that shown list.
 */
package co.melrorix.unomasuno.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.models.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterUsers extends BaseAdapter {

    private final Context mContext;
    private List<User> users = null;
    /**
     * Holds every user given at construction; each filter call starts from this copy, so a user
     * added to the shown list afterwards is not in it.
     */
    private final ArrayList<User> arraylist;

    public AdapterUsers(Context context, List<User> users) {
        mContext = context;
        this.users = users;
        arraylist = new ArrayList<User>();
        this.arraylist.addAll(users);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public User getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row already carries its ViewHolder as a tag, which skips inflating the layout
        // and looking up the view again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_post, null);
            // Locate the TextView in item_post.xml
            holder.name = convertView.findViewById(R.id.txtState);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set the results into TextViews
        holder.name.setText(users.get(position).getName());

        return convertView;
    }

    // Filters the shown users by name
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clears the list object the caller passed in, not a private copy.
        users.clear();
        if (charText.length() == 0) {
            users.addAll(arraylist);
        } else {
            for (User usr : arraylist) {
                // Both sides are lower-cased with the default locale, so the text "ana" matches
                // the name "Mariana".
                if (usr.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    users.add(usr);
                }
            }
        }
        notifyDataSetChanged();
    }

    public class ViewHolder {
        TextView name;
    }
}
