/*
 * Inflates the main store layout and, once the view exists, takes the host activity as its
 * MainActivity; it does nothing more.
 */
package tj.avera.danke.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;

public class MainStoreFragment extends Fragment {
    final String TAG = this.getClass().getSimpleName();
    MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_store, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMainActivity();
    }

    public void setMainActivity() {
        // Only fills the field when unset, so an activity stored earlier is kept; the cast
        // requires a MainActivity host.
        if (mainActivity == null) {
            mainActivity = (MainActivity) getActivity();
        }
    }
}
