/*
 * Shows a form's economic activities in a RecyclerView with one extra trailing row that holds a
 * plus button. Normal rows show the name, the formatted income total and a completion check,
 * colored from the application theme. The delete icon removes the entry from the list passed in,
 * so the caller's list shrinks too. Tapping a row stores the entry in the static
 * ActivityEconomics.formEconomic and then starts either the voice flow or the plain flow, chosen
 * by the openAIVoice flag given to the constructor.
 */
package co.melrorix.unomasuno.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.models.FormEconomicActivity;
import co.melrorix.unomasuno.request.form.economics.ActivityEconomics;

import java.util.List;

public class AdapterEconomics extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final int VIEW_TYPE_NORMAL= 0;
    private static final int VIEW_TYPE_PLUS = 1;
    private List<FormEconomicActivity> formEconomicActivities;
    private Context context;
    private View.OnClickListener clickPlusListener;
    /**
     * Set once at construction; decides which ActivityEconomics entry point a row tap calls.
     */
    private boolean openAIVoice = false;

    public AdapterEconomics(Context context, List<FormEconomicActivity> formEconomicActivities, View.OnClickListener clickPlusListener, boolean openAIVoice) {
        this.context = context;
        this.clickPlusListener = clickPlusListener;
        this.formEconomicActivities = formEconomicActivities;
        this.openAIVoice = openAIVoice;
    }

    @Override
    public int getItemCount() {
        // One more than the list size for the plus row: with three activities the count is 4, and
        // position 3 is the plus button.
        return formEconomicActivities.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the list size is the plus row, so an empty list still shows the
        // button at position 0.
        if(position >= formEconomicActivities.size())
            return VIEW_TYPE_PLUS;
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if( viewType == VIEW_TYPE_NORMAL){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_economics, parent, false);
            return new ViewHolder(view);
        } else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_button_plus_item_economics, parent, false);
            return new PlusViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's own view type, which matches the layout chosen in
        // onCreateViewHolder.
        if(holder.getItemViewType() == VIEW_TYPE_NORMAL) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            final FormEconomicActivity formEconomic = formEconomicActivities.get(position);
            // A null entry, or one without an activity, returns early with the row's texts, check
            // and click cleared, so a recycled row shows nothing of its previous entry.
            if( formEconomic == null || formEconomic.getEconomicActivity() == null) {
                viewHolder.name.setText("");
                viewHolder.value.setText("");
                viewHolder.check.setVisibility(View.INVISIBLE);
                viewHolder.view.setOnClickListener(null);
                return;
            }

            viewHolder.name.setText(formEconomic.getEconomicActivity().getName());
            viewHolder.check.setVisibility(formEconomic.isComplete() ? View.VISIBLE : View.INVISIBLE);
            viewHolder.check.setColorFilter(UnoMasUnoApplication.theme.getColorAccent());
            // The value_money resource is used as a format string and filled with the entry's
            // income total currency value.
            viewHolder.value.setText(String.format(viewHolder.name.getResources().getString(R.string.value_money),formEconomic.getIncomeTotalCurrency()));

            viewHolder.name.setTextColor(UnoMasUnoApplication.theme.getColorText());
            viewHolder.value.setTextColor(UnoMasUnoApplication.theme.getColorText());

            viewHolder.delete.setColorFilter(UnoMasUnoApplication.theme.getColorText());
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time rather than captured at bind time, because
                    // earlier removals shift the rows below.
                    int position = viewHolder.getAdapterPosition();
                    // A second tap while the row is being removed has no position left.
                    if (position == RecyclerView.NO_POSITION) return;
                    formEconomicActivities.remove(position);
                    notifyItemRemoved(position);
                    // Rebinds the rows from the removed position onward, since each of them has
                    // moved up by one.
                    notifyItemRangeChanged(position, formEconomicActivities.size());
                }
            });

            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The static field is assigned before either init call runs, so it already
                    // holds the tapped entry when the flow starts.
                    ActivityEconomics.formEconomic = formEconomic;
                    if( openAIVoice ){
                        ActivityEconomics.initEconomicAIVoice(context);
                    } else{
                        ActivityEconomics.initEconomic(context);
                    }
                }
            });
        } else{
            ((PlusViewHolder)holder).setOnClickListener(clickPlusListener);
        }
    }


    /**
     * Holder for a normal row; it keeps the root view so that the row's click listener can be
     * replaced on each bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public final View view;
        public final TextView name;
        public final TextView value;
        public final ImageView delete;
        public final ImageView check;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            name = view.findViewById(R.id.txtName);
            value = view.findViewById(R.id.txtValueEconomic);
            delete = view.findViewById(R.id.deleteEconomic);
            check = view.findViewById(R.id.check_item_economic);
        }
    }

    public static class PlusViewHolder extends RecyclerView.ViewHolder{
        public final ImageButton buttonPlus;

        public PlusViewHolder(View view) {
            super(view);
            buttonPlus = view.findViewById(R.id.buttonPlus);
            // The app's border coloring is applied once, when the holder is created, not on each
            // bind.
            UnoMasUnoApplication.setColorImageButtonBorder( this.buttonPlus);
        }

        public void setOnClickListener(View.OnClickListener clickListener){
            buttonPlus.setOnClickListener(clickListener);
        }

    }

}
