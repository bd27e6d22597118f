/*
 * Shows the confirmation layout, then finds the back image by ID right after setContentView so
 * that a click listener can be attached to it from this activity.
 */
package co.melrorix.unomasuno;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class ActivityConfirmation extends UnomasunoActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);
        ImageView close=findViewById(R.id.btnBackScreenAttachment);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //TODO EVENTO
            }
        });
    }
}
