/*
 * Lists jobs by name with in-place text filtering. The list handed in is shown and edited
 * directly, while a copy taken in the constructor is the fixed source that filter() rebuilds from.
 * Items added to the caller's list afterwards are therefore lost at the next filter.
 */
package co.melrorix.unomasuno.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.models.Job;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterJobs extends BaseAdapter {
    private final Context mContext;
    /**
     * Snapshot of the jobs at construction; filter() only reads it.
     */
    private final ArrayList<Job> arraylist;
    private List<Job> jobsList = null;


    public AdapterJobs(Context context, List<Job> jobsList) {
        mContext = context;
        this.jobsList = jobsList;
        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(jobsList);
    }

    public class ViewHolder {
        TextView name;
    }

    @Override
    public int getCount() {
        return jobsList.size();
    }

    public Job getItem(int position) {
        return jobsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the filtered position, not the job.
        return position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row already carries its ViewHolder in the tag, so the TextView lookup runs
        // only once per inflated row.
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
        holder.name.setText(jobsList.get(position).getName());

        return view;
    }

    // Filters the list by name, case-insensitive; empty text restores all items
    public void filter(String charText) {
        // Both the query and each name are lowercased with the default locale, so the query "ING"
        // keeps a job named "Ingeniero".
        charText = charText.toLowerCase(Locale.getDefault());
        jobsList.clear();
        if (charText.length() == 0) {
            jobsList.addAll(arraylist);
        } else {
            for (Job job : arraylist) {
                if (job.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    jobsList.add(job);
                }
            }
        }
        notifyDataSetChanged();
    }

}
