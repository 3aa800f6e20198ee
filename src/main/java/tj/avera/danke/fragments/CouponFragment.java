/*
 * Lists the coupons held in the application object and marks which are applied, with the applied
 * titles in a label above the list. Coupons come from memory when present, otherwise from
 * CouponRepository; a pull to refresh deletes the stored coupons, writes the in-memory ones back
 * and reads them again. The applied set lives in AppliedCouponRepository and is read again after
 * each listing and each tap, with getAppliedCouponResults rebuilding the label.
 */
package tj.avera.danke.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.adapters.CouponListAdapter;
import tj.avera.danke.retrofit.models.AppliedCoupon;
import tj.avera.danke.retrofit.models.Coupon;
import tj.avera.danke.room.repository.AppliedCouponRepository;
import tj.avera.danke.room.repository.CouponRepository;
import tj.avera.danke.yandex.AppStats;

/** The coupons; a tap applies a coupon or takes it back, and the applied ones are listed above. */
public class CouponFragment extends Fragment {
    final String TAG = getClass().getSimpleName();
    final String PAGE = "Купоны";
    MainActivity mainActivity;
    AppStats appStats;
    /**
     * Starts empty so isApplied answers false before the first applied list arrives.
     */
    List<AppliedCoupon> appliedCouponList = new ArrayList<>();

    ListView couponListView;
    TextView txtApplied, txtEmpty;
    SwipeRefreshLayout swipeRefreshLayout;

    public CouponFragment() {
    }

    public void setArguments(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void setMainActivity() {
        if (mainActivity == null) mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coupon, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMainActivity();
        appStats = (AppStats) mainActivity.getApplication();
        mainActivity.showHideMenuBarIcons(TAG);
        mainActivity.setTitle(PAGE);

        couponListView = (ListView) view.findViewById(R.id.coupon_list);
        txtApplied = (TextView) view.findViewById(R.id.coupon_applied);
        txtEmpty = (TextView) view.findViewById(R.id.coupon_empty);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.coupon_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
                // The indicator stops as soon as refreshList returns, not when new data is shown.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggleCoupon((Coupon) parent.getItemAtPosition(position));
            }
        });

        // Coupons already in memory are shown without touching the database.
        if (appStats.couponList != null && appStats.couponList.size() > 0) populateCoupons();
        else loadCoupons();
    }

    public void loadCoupons() {
        CouponRepository couponRepository = new CouponRepository(mainActivity);
        couponRepository.getAll(this, null);
    }

    public void refreshList() {
        // the coupons in memory are written to Room afresh, then read back
        if (appStats.couponList != null && appStats.couponList.size() > 0) {
            CouponRepository couponRepository = new CouponRepository(mainActivity);
            couponRepository.deleteAll(this);
        } else {
            loadCoupons();
        }
    }

    public void deleteCouponsResults() {
        CouponRepository couponRepository = new CouponRepository(mainActivity);
        // Writes the in-memory coupons back and reads the table again; appStats.couponList must
        // still hold them after the delete.
        couponRepository.insert(appStats.couponList);
        couponRepository.getAll(this, null);
    }

    public void loadCouponsResults(List<Coupon> couponList) {
        // The list read replaces the in-memory coupons for every screen sharing the application
        // object.
        appStats.couponList = couponList;
        // Each coupon gets its department looked up by department id, but only once the id map has
        // been loaded.
        if (appStats.departmentsByID != null) {
            for (Coupon coupon : couponList) {
                coupon.setDepartment(appStats.departmentsByID.get(coupon.getDepartment_id()));
            }
        }
        populateCoupons();
    }

    public void populateCoupons() {
        // A missing or empty list clears the adapter and hides the applied label.
        if (appStats.couponList == null || appStats.couponList.size() == 0) {
            couponListView.setAdapter(null);
            txtEmpty.setVisibility(View.VISIBLE);
            txtApplied.setVisibility(View.GONE);
            return;
        }
        txtEmpty.setVisibility(View.GONE);
        txtApplied.setVisibility(View.VISIBLE);
        couponListView.setAdapter(new CouponListAdapter(mainActivity, R.layout.fragment_coupon, appStats.couponList));

        // Read on every population, so the label matches the coupons just listed.
        AppliedCouponRepository appliedCouponRepository = new AppliedCouponRepository(mainActivity);
        appliedCouponRepository.getAll(this);
    }

    public void getAppliedCouponResults(List<AppliedCoupon> appliedCouponList) {
        this.appliedCouponList = appliedCouponList;

        String applied = "";
        if (appStats.couponList != null) {
            for (Coupon coupon : appStats.couponList) {
                // Titles are joined with ", " in list order; with A and C applied and B not, the
                // label gets "A, C".
                if (isApplied(coupon)) applied += (applied.equals("") ? "" : ", ") + coupon.getTitle();
            }
        }
        if (applied.equals("")) txtApplied.setText(R.string.coupon_applied_none);
        else txtApplied.setText(getString(R.string.coupon_applied_list, applied));
    }

    boolean isApplied(Coupon coupon) {
        for (AppliedCoupon each : appliedCouponList) {
            // Rows with a null coupon id never match.
            if (each.getCoupon_id() != null && each.getCoupon_id() == coupon.getId()) return true;
        }
        return false;
    }

    void toggleCoupon(Coupon coupon) {
        AppliedCouponRepository appliedCouponRepository = new AppliedCouponRepository(mainActivity);
        // The choice uses the last applied list read; the list is read again afterwards so both
        // the label and the next tap see the change.
        if (isApplied(coupon)) {
            appliedCouponRepository.deleteByCouponID(coupon.getId());
            Toast.makeText(mainActivity, "Купон отменён", Toast.LENGTH_SHORT).show();
        } else {
            appliedCouponRepository.insert(coupon.getId());
            Toast.makeText(mainActivity, "Купон применён", Toast.LENGTH_SHORT).show();
        }
        appliedCouponRepository.getAll(this);
    }
}
