/*
 * Shows two menu rows in the plans section. One row opens the bank list in ActivityBanks and the
 * other opens QuotingActivity. onCreateView inflates the layout, binds both rows, sets their
 * labels and click listeners, and returns the view.
 */
package co.melrorix.unomasuno.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.FragmentUnomasuno;
import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.views.ItemProfileView;

public class FragmentPlans extends FragmentUnomasuno {

    @BindView(R.id.itemBankPlans)
    ItemProfileView itemBankPlans;
    @BindView(R.id.itemQuoting)
    ItemProfileView itemQuoting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container.
        View view = inflater.inflate(R.layout.fragment_plans, container, false);
        // Binding must come before configureUI, which uses both rows.
        ButterKnife.bind(this, view);
        configureUI();
        return view;
    }

    private void configureUI(){
        itemBankPlans.setText(R.string.plans);
        itemBankPlans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToBanksActivity();
            }
        });
        itemQuoting.setText(R.string.quoting);
        itemQuoting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToQuotingActivity();
            }
        });
    }

    @Override
    public void applyCustomTheme() {
        super.applyCustomTheme();
        // Recolours the view with id titleNewRequestt through the inherited helper.
        setTextColorTextView(R.id.titleNewRequestt);
    }

    private void goToBanksActivity(){
        // getActivity() serves as the context, so these clicks need the fragment to be attached.
        Intent intent = new Intent(getActivity(), ActivityBanks.class);
        startActivity(intent);
    }

    private void goToQuotingActivity(){
        Intent intent = new Intent(getActivity(), QuotingActivity.class);
        startActivity(intent);
    }
}
