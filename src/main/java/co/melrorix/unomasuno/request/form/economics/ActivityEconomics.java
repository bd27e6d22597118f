/*
 * Lists the economic activities of a Form received as the "form" parcelable, and starts new
 * entries through either the step-by-step wizard or the voice screen, depending on the intent
 * action. The static formEconomic holds the entry being built; the wizard screens read and fill it
 * directly. The screen that completes the entry sets FragmentFormDiligence.saveAtResume, so
 * onPostResume appends the entry when this screen comes back. Every finish returns the form under
 * "form_economics" with RESULT_OK.
 */
package co.melrorix.unomasuno.request.form.economics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.UnomasunoActivity;
import co.melrorix.unomasuno.adapters.AdapterEconomics;
import co.melrorix.unomasuno.ai_voice.activities.ActivityIAVoiceEconomic;
import co.melrorix.unomasuno.models.Form;
import co.melrorix.unomasuno.models.FormEconomicActivity;
import co.melrorix.unomasuno.request.form.FragmentFormDiligence;

import java.util.List;

public class ActivityEconomics extends UnomasunoActivity {
    public static final String ACTION_NORMAL_ENTRY = "normal";
    public static final String ACTION_VOICE_ENTRY = "aivoice";


    Form form;
    List<FormEconomicActivity> formEconomicActivities;
    /**
     * Static so all wizard screens share one entry without passing it through intents; each add
     * click replaces it with a new instance.
     */
    public static FormEconomicActivity formEconomic;
    @BindView(R.id.reciclador) RecyclerView recyclerView;

    String action = ACTION_NORMAL_ENTRY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_economics);
        ButterKnife.bind(this);
        showToolbarBack();
        setTitleToolbar(R.string.economic_activity);

        form = getIntent().getExtras().getParcelable("form");
        formEconomicActivities = form.getFormEconomicActivities();
        // On add, "normal" (in any case) opens ActivityEconomicStep1 and any other action opens
        // the voice screen; the adapter also gets whether the action is "aivoice".
        action = getIntent().getAction();

        AdapterEconomics adapterEconomics = new AdapterEconomics(this, formEconomicActivities, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formEconomic = new FormEconomicActivity();
                if (action.equalsIgnoreCase(ACTION_NORMAL_ENTRY))
                    initEconomic(ActivityEconomics.this);
                else
                    initEconomicAIVoice(ActivityEconomics.this);
            }
        }, action.equalsIgnoreCase(ACTION_VOICE_ENTRY));
        recyclerView.setAdapter(adapterEconomics);
    }

    @Override
    public void applyCustomTheme() {
        super.applyCustomTheme();
        UnoMasUnoApplication.setColorImageButtonBorder(this, R.id.fab);
    }

    /**
     * Closing goes through finish, which hands the form back to the caller.
     */
    public void onNextButton(View view) {
        finish();
    }

    /**
     * Overridden so that every path that finishes this screen, including onNextButton, sets the
     * result with the form first.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("form_economics", form);
        setResult(RESULT_OK, intent);
        super.finish();
    }


    public static void initEconomic(Context context) {
        Intent intent = new Intent(context, ActivityEconomicStep1.class);
        context.startActivity(intent);
    }
    public static void initEconomicAIVoice(Context context) {
        Intent intent = new Intent(context, ActivityIAVoiceEconomic.class);
        context.startActivity(intent);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        if (FragmentFormDiligence.saveAtResume) {
            // The contains check stops the same entry from being added twice if this screen
            // resumes again. The entry and the flag are cleared only when the entry is added.
            if (!formEconomicActivities.contains(formEconomic)) {
                formEconomicActivities.add(formEconomic);
                formEconomic = null;
                FragmentFormDiligence.saveAtResume = false;
            }
        }

        // Refreshes on every resume so changes made in the wizard screens show in the list.
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
