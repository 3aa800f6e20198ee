/*
 * Shows the list of promotions. The list is cached on the application object (AppStats): a
 * non-empty cache is shown at once, otherwise a PromoIndexQuery is started with this fragment
 * registered on it. populatePromos binds the cached list to the ListView and wires
 * pull-to-refresh, which starts a new query.
 */
package tj.avera.danke.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.adapters.PromoIndexListAdapter;
import tj.avera.danke.models.PromoIndex;
import tj.avera.danke.queries.PromoIndexQuery;
import tj.avera.danke.yandex.AppStats;

public class PromoFragment extends Fragment {

    final String TAG = getClass().getSimpleName();
    final String PAGE = "Акции";
    MainActivity mainActivity;
    public ListView promoListView;
    AppStats appStats;
    SwipeRefreshLayout swipeRefreshLayout;
    ListView promoIndexListView;

    public PromoFragment() {
        // Required empty public constructor
    }

    public void setArguments(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void setMainActivity() {
        if(mainActivity == null) {
            mainActivity = ((MainActivity) getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_promo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMainActivity();
        // The application object holds promoIndexList, so the list outlives this fragment.
        appStats = (AppStats) mainActivity.getApplication();
        mainActivity.showHideMenuBarIcons(TAG);
        mainActivity.setTitle(PAGE);
        // A null or empty cache triggers a load instead of showing an empty list.
        if(appStats.promoIndexList != null && appStats.promoIndexList.size() > 0) {
            populatePromos();
        } else {
            refreshList();
        }
    }

    public void refreshList() {
        PromoIndexQuery promoIndexQuery = new PromoIndexQuery(mainActivity);
        // The fragment is registered on the query before execute so the query can reach it.
        promoIndexQuery.setPromoFragment(this);
        promoIndexQuery.execute();
    }

    public void populatePromos() {
        // Resolves the activity again, since this public method may run outside onViewCreated.
        setMainActivity();
        promoIndexListView = (ListView) mainActivity.findViewById(R.id.list_promo_index);
        // Nothing is bound unless both the ListView and the cached list exist.
        if(promoIndexListView != null && appStats.promoIndexList != null) {
            Log.e(TAG, "PROMO INDEX SIZE = " + appStats.promoIndexList.size());
            PromoIndexListAdapter mAdapter = new PromoIndexListAdapter(getContext(), R.layout.fragment_promo, appStats.promoIndexList);
            promoIndexListView.setAdapter(mAdapter);
            swipeRefreshLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.refresh_promo_index_list);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshList();
                    // The refresh indicator is cleared right after the query starts, without
                    // waiting for its result.
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            // A tap marks the row selected and reads the PromoIndex at that position.
            promoIndexListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    view.setSelected(true);
                    PromoIndex itemAtPosition = (PromoIndex) parent.getItemAtPosition(position);
                }
            });
        }
    }
}
