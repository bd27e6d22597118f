/*
 * Shows a message taken from the launching intent's "message" extra and, 2000 ms later, either
 * opens the main activity or finishes, as chosen by the intent's action. onCreate reads the action
 * and extras and then posts the delayed step on the handler. onDestroy clears that handler's queue
 * so the step never runs for a closed screen.
 */
package co.melrorix.unomasuno.request.form;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnomasunoActivity;

public class ActivityConfirmMessage extends UnomasunoActivity {
    public static final String ACTION_TO_MAIN = "action_main";
    public static final String ACTION_FINISH = "action_finish";
    @BindView(R.id.txtMessage) TextView txtMessage;
    /**
     * Stays ACTION_TO_MAIN when the launching intent carries no action.
     */
    String action = ACTION_TO_MAIN;
    /**
     * Created with the activity on its thread, so the delayed runnable runs on the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation_message);
        ButterKnife.bind(this);
        String intentAction = getIntent().getAction();
        if (intentAction != null)
            action = intentAction;
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // A missing "message" key yields an empty text rather than null.
            String sMessage = b.getString("message", "");
            txtMessage.setText(sMessage);
        }
        //automatically to main activity in 2 seconds or to finish (exit)
            handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                doAfterDelay();
                            }
                        },
                        2000);
    }
    @Override
    protected void onDestroy() {
        // A screen closed before the delay ends opens nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void doAfterDelay(){
        // Matching ignores case, so "ACTION_FINISH" also finishes; an action that matches neither
        // constant leaves the screen open.
        if(action.equalsIgnoreCase(ACTION_TO_MAIN))
            goToMainActivity();
        else if(action.equalsIgnoreCase(ACTION_FINISH))
            finish();
    }
}
