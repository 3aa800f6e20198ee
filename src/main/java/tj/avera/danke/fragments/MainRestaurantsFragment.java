/*
 * Inflates the restaurants tab layout, then resolves its MainActivity and logs creation once the
 * view exists; it adds no other behavior.
 */
package tj.avera.danke.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;

public class MainRestaurantsFragment extends Fragment {
    final String TAG = this.getClass().getSimpleName();
    MainActivity mainActivity;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_restaurants, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMainActivity();
        Log.e(TAG, "REST FRAG VIEW created. ");

    }
    /**
     * Keeps an injected activity; otherwise it casts getActivity(), which throws
     * ClassCastException if the host is not a MainActivity.
     */
    public void setMainActivity(){
        if (mainActivity == null) {
            mainActivity = (MainActivity) getActivity();
        }
    }
}
