/*
 * Shows one switch per push-notification type and records when each one was turned on. Binding
 * sets the label and the switch state from the item and tints the switch thumb and track. It then
 * attaches a listener that writes the activation time back into the same item object. Changes
 * therefore live in the caller's list and are not sent anywhere from here.
 */
package co.melrorix.unomasuno.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.models.EnableNotificationPush;

import com.gyros.androutils.AndroUI;

import java.util.Calendar;
import java.util.List;

public class AdapterNotificationEnable extends RecyclerView.Adapter<AdapterNotificationEnable.ViewHolder> {

    List<EnableNotificationPush> notificationPushes;
    Context context;
    /**
     * The unchecked state comes first and the checked state second. A ColorStateList picks the
     * first entry that matches, and each entry lines up by index with thumbColors and trackColors.
     */
    int[][] states = new int[][]
            {
            new int[]{-android.R.attr.state_checked},
            new int[]{android.R.attr.state_checked}

    };

    int[] thumbColors;

    int[] trackColors;


    public AdapterNotificationEnable(Context context, List<EnableNotificationPush> notificationPushes) {
        this.context = context;
        this.notificationPushes = notificationPushes;

        // The thumb is gray when off and the theme accent when on. The accent is read once here,
        // so a theme change after construction is not reflected.
        thumbColors = new int[] {Color.GRAY, UnoMasUnoApplication.theme.getColorAccent()};
        // The track stays light gray in both states.
        trackColors = new int[] { Color.LTGRAY, Color.LTGRAY};
    }

    @Override
    public int getItemCount() {
        return notificationPushes.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_switch, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Items are read by position from the caller's list; the adapter never copies it.
        final EnableNotificationPush item = notificationPushes.get(position);
        int colorText = UnoMasUnoApplication.theme.getColorText();

        // The label takes the item's status name and gets the theme text colour on every bind.
        holder.name.setText(item.getStatus().getName());
        holder.name.setTextColor(colorText);

        // A recycled switch still carries the previous item's listener.
        holder.switchCompat.setOnCheckedChangeListener(null);
        // The checked state is set while no listener is attached, so binding never rewrites the
        // activation time of this item or of the row's previous item.
        holder.switchCompat.setChecked(item.isEnable());


        Drawable thumbDrawable = holder.switchCompat.getThumbDrawable();
        // Wrap drawable (for backward compatibility)
        thumbDrawable = DrawableCompat.wrap(thumbDrawable);
        DrawableCompat.setTintList(thumbDrawable, new ColorStateList(states, thumbColors));

        Drawable trackDrawable = holder.switchCompat.getTrackDrawable();
        // Wrap drawable (for backward compatibility)
        trackDrawable = DrawableCompat.wrap(trackDrawable);
        DrawableCompat.setTintList(trackDrawable, new ColorStateList(states, trackColors));
        // Attached last, so it only reacts to toggles made after binding, and it captures the item
        // bound here.
        holder.switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                           @Override
                                                           public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                                               // Turning on stores the current time as
                                                               // yyyy-MM-dd HH:mm:ss text. Turning off clears it to
                                                               // null.
                                                               if (isChecked)
                                                               {
                                                                  item.setActivedTime(AndroUI.calendar2Formmat(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss"));
                                                               } else {
                                                                   item.setActivedTime(null);
                                                               }
                                                           }
                                                       }
        );
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        // Campos respectivos de un item
        public final TextView name;
        public final SwitchCompat switchCompat;



        public ViewHolder(View v) {
            super(v);


            name = v.findViewById(R.id.txtNameNotification);
            switchCompat = v.findViewById(R.id.switchAvaibility);


        }
    }
}
