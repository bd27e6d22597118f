/*
 * Base fragment that adds theming, toast and navigation helpers for the app's screens. Once the
 * view exists it calls applyCustomTheme, an empty hook that subclasses override to color their
 * views with the shared theme. The helpers use getView(), getContext() and getActivity(), so they
 * may only run while the fragment is attached and its view has been created.
 */
package co.melrorix.unomasuno;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class FragmentUnomasuno extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyCustomTheme();
    }

    public void setTextColorTextView(int resId) {
        // Colors the TextView with id resId in the theme's text color through the application's
        // static helper; the fragment's root view must be a ViewGroup for the cast.
        UnoMasUnoApplication.setTextColorTextView((ViewGroup) getView(), resId);
    }

    public void setTextColor(int resId, int color) {
        TextView textView = getView().findViewById(resId);
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void applyCustomTheme() {}

    public void showToastError() {
        showToast(getContext(), getString(R.string.error_connection));
    }

    /**
     * The hosting activity is finished after ActivityMain starts, so back does not return to it.
     */
    protected void goToMainActivity() {
        Intent intent = new Intent(getContext(), ActivityMain.class);
        startActivity(intent);
        getActivity().finish();
    }

    public UnomasunoActivity getUnomasunoActivity() {
        return (UnomasunoActivity) getActivity();
    }
}
