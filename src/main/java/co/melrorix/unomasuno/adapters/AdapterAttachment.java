/*
 * Shows a list of attachments in a RecyclerView, followed by one extra trailing row whose plus
 * button calls a listener supplied by the caller. Each attachment row shows a name and a date in
 * the app theme's colours. Tapping a row opens ViewImageActivity, the edit icon opens a rename
 * dialog, and the delete icon removes the item. An item with an id is removed only after the
 * server confirms its deletion. The adapter edits the caller's list in place, so removals and
 * renamed titles are visible to whoever owns that list.
 */
package co.melrorix.unomasuno.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.activities.ViewImageActivity;
import co.melrorix.unomasuno.models.Attachment;
import co.melrorix.unomasuno.network.Services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gyros.androutils.AndroUI;

import java.util.List;

import org.json.JSONObject;

public class AdapterAttachment extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_NORMAL = 0;
    /**
     * Marks the single trailing row that holds the add button rather than an attachment.
     */
    private static final int VIEW_TYPE_PLUS = 1;
    private View.OnClickListener clickPlusListener;
    /**
     * Held by reference, not copied: delete removes entries from this same list.
     */
    private List<Attachment> attachments;
    private Context context;
    /**
     * Only hides controls for attachments not flagged isToSave; flagged items keep edit and delete
     * whatever this is.
     */
    private boolean editMode = true;

    public AdapterAttachment(Context context, List<Attachment> attachments,
                             View.OnClickListener clickPlusListener, boolean editMode) {
        this.context = context;
        this.clickPlusListener = clickPlusListener;
        this.attachments = attachments;
        this.editMode = editMode;
    }

    @Override
    public int getItemCount() {
        // Adds one for the plus row, so an empty list still yields a count of 1 and shows only the
        // add button.
        return this.attachments.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the list size is the plus row; with 3 attachments, positions 0
        // to 2 are normal and 3 is plus.
        if (position >= attachments.size()) return VIEW_TYPE_PLUS;
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_TYPE_NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_attachments, parent, false);
            viewHolder = new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_button_plus_attachments, parent, false);
            viewHolder = new PlusViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEW_TYPE_NORMAL) {
            ViewHolder viewHolder = (ViewHolder)holder;
            // Only normal rows reach here, so position is always below attachments.size().
            final Attachment item = attachments.get(position);
            viewHolder.name.setText(item.getNameFile());
            viewHolder.date.setText(item.getCreatedAtFormat());
            viewHolder.name.setTextColor(UnoMasUnoApplication.theme.getColorText());
            viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTitleAttachment(item);
                }
            });
            viewHolder.edit.setColorFilter(UnoMasUnoApplication.theme.getColorText());
            // Read once at bind time and captured by the delete listener below, which uses it for
            // the remove notification.
            final int newPosition = viewHolder.getAdapterPosition();
            // isToSave items are treated as local: the remote marker is hidden, and a tap opens
            // them with from=local.
            if(item.isToSave()) {
                viewHolder.remote.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.remote.setVisibility(View.VISIBLE);
            }
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Wrapped in a Runnable so the same removal can run at once or later, after
                    // the server confirms.
                    Runnable afterDeletion = new Runnable() {
                        @Override
                        public void run() {
                            AdapterAttachment.this.attachments.remove(item);
                            notifyItemRemoved(newPosition);
                            // Rebinds the rows from the removed index on, so later rows pick up
                            // their shifted positions.
                            notifyItemRangeChanged(newPosition,
                                    AdapterAttachment.this.attachments.size());
                        }
                    };
                    // With an id, the row is dropped only when deleteAttachment succeeds, so on a
                    // server error it stays. Without an id, it is removed straight away.
                    if (item.getId() != null) deleteAttachmentServer(item.getId(), afterDeletion);
                    else afterDeletion.run();
                }
            });
            viewHolder.remote.setColorFilter(UnoMasUnoApplication.theme.getColorAccent());
            viewHolder.delete.setColorFilter(UnoMasUnoApplication.theme.getColorText());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    show_full_screen_attachment(position);
                }
            });
            // Buttons are hidden only when the item is remote and edit mode is off; a remote item
            // in edit mode, or any local item, keeps them.
            if (!item.isToSave() && !this.editMode) {
                viewHolder.delete.setVisibility(View.INVISIBLE);
                viewHolder.edit.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.delete.setVisibility(View.VISIBLE);
                viewHolder.edit.setVisibility(View.VISIBLE);
            }
        } else {
            final PlusViewHolder plusViewHolder = (PlusViewHolder)holder;
            // The caller's listener is attached again on every bind of the plus row.
            plusViewHolder.setOnClickListener(this.clickPlusListener);
        }
    }

    /**
     * Picks extras by case: local items get from=local, text attachments get their text and no
     * "from" extra, and the rest get from=remote. The path from getUrlFile is always added, text
     * attachments included.
     */
    private void show_full_screen_attachment(int position) {
        Intent intent = new Intent(context, ViewImageActivity.class);
        Attachment attachment = attachments.get(position);
        if (attachment.isToSave()) {
            intent.putExtra("from", "local");
        } else if (attachment.isText()) {
            intent.putExtra("text", attachment.getAttachText());
        } else {
            intent.putExtra("from", "remote");
        }
        intent.putExtra("path", attachments.get(position).getUrlFile());
        context.startActivity(intent);
    }

    /**
     * Shows a progress dialog, then calls the delete service. On success the callback runs before
     * the dialog is closed. On error the dialog closes and an alert is shown, and the callback
     * never runs. runAfterDelete may be null.
     */
    public void deleteAttachmentServer(String attachmentId, final Runnable runAfterDelete) {
        AndroUI.getInstance().startProgressDialog(context);
        Services.getInstance(context).deleteAttachment(attachmentId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (runAfterDelete != null) runAfterDelete.run();
                AndroUI.getInstance().stopProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                AndroUI.getInstance().showAlertMessage(context, context.getString(R.string.error),
                        context.getString(R.string.error_to_delete_attachment));
            }
        });
     }

     /**
      * Sends the attachment's current title. runAfterChange runs only on a successful response. On
      * error the local title keeps the new value, and only an alert is shown.
      */
     public void changeFileTitle(Attachment attachment, final Runnable runAfterChange) {
         AndroUI.getInstance().startProgressDialog(context);
         // The title is read from the attachment at call time, so the caller must set the new
         // title on it first, as showTitleAttachment does.
         Services.getInstance(context).changeFileTitle(attachment.getId(),
                 attachment.getTitle(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (runAfterChange != null) runAfterChange.run();
                AndroUI.getInstance().stopProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AndroUI.getInstance().stopProgressDialog();
                AndroUI.getInstance().showAlertMessage(context, context.getString(R.string.error),
                        context.getString(R.string.error_to_delete_attachment));
            }
        });
     }

    /**
     * Opens a dialog prefilled with the current title. On OK a non-empty entry replaces the title.
     * Local items are redrawn at once, while remote items are redrawn only after the server
     * accepts the change.
     */
    private void showTitleAttachment(final Attachment attachment) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("");
        builder.setMessage(R.string.write_the_new_name);
        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View viewPopup = layoutInflater.inflate(R.layout.view_edittex_popup, null, false);
        builder.setView(viewPopup);
        final EditText editText = viewPopup.findViewById(R.id.edittextNameFile);
        editText.setText(attachment.getTitle());
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String newTitle = editText.getText().toString();
                // Empty input leaves the old title in place. For a remote item the request below
                // is still sent, carrying the unchanged title.
                if (newTitle != null && !newTitle.isEmpty()) {
                    attachment.setTitle(newTitle);
                }
                if (attachment.isToSave()) notifyDataSetChanged();
                else {
                    changeFileTitle(attachment, new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        // The handler is empty, so Cancel only closes the dialog and the title is not touched.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });


        builder.show();
    }

    /**
     * Looks up each child view once, when the holder is created, so binding does no view lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final ImageView delete;
        public final ImageView remote;
        public ImageView edit;
        public final TextView date;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txtName);
            delete = view.findViewById(R.id.deleteEconomic);
            remote = view.findViewById(R.id.remote_attachment);
            edit = view.findViewById(R.id.editAttachment);
            date = view.findViewById(R.id.txtDate);
        }
    }
    public static class PlusViewHolder extends RecyclerView.ViewHolder {
        public final ImageButton buttonPlus;

        public PlusViewHolder(View view) {
            super(view);
            buttonPlus = view.findViewById(R.id.buttonPlus);
            // The button colour is applied once, when the holder is created, not on every bind.
            UnoMasUnoApplication.setColorImageButtonBorder(buttonPlus);
        }

        public void setOnClickListener(View.OnClickListener listener) {
            this.buttonPlus.setOnClickListener(listener);
        }
    }
}
