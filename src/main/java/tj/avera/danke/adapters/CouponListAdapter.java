/*
 * Fills ListView rows from Coupon objects with department name, validity text, title, offer and
 * description. Each row starts two image loads, one for the coupon thumbnail and one for its
 * department thumbnail. Row views are reused through a ViewHolder stored in the view tag. Because
 * every position is its own view type, a recycled view only comes back to the position it was
 * first built for. MainActivity supplies the picture base URLs and is the context given to the
 * image loaders.
 */
package tj.avera.danke.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.retrofit.models.Coupon;
import tj.avera.danke.retrofit.models.Department;

public class CouponListAdapter extends ArrayAdapter<Coupon> {
    MainActivity mainActivity;

    public CouponListAdapter(MainActivity mainActivity, int textViewResourceId,
                             List<Coupon> objects) {
        // The adapter's context is the application context, and getContext() later returns it for
        // inflation.
        super(mainActivity.getApplicationContext(), textViewResourceId, objects);
        this.mainActivity = mainActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getViewOptimize(position, convertView, parent);
    }

    private class ViewHolder {
        public TextView depName;
        public TextView validTo;
        public TextView title;
        public TextView description;
        public TextView offer;
        public ImageView picture;
        public ImageView depImage;
    }

    //optimize the list
    public View getViewOptimize(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // reuse views
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.coupon_list_item, null);
            // configure view holder
            viewHolder = new ViewHolder();
            viewHolder.depName      = convertView.findViewById(R.id.coupon_dep_name);
            viewHolder.depImage     = convertView.findViewById(R.id.coupon_dep_img);
            viewHolder.validTo      = convertView.findViewById(R.id.coupon_valid_to);
            viewHolder.title        = convertView.findViewById(R.id.coupon_title);
            viewHolder.description  = convertView.findViewById(R.id.coupon_description);
            viewHolder.offer        = convertView.findViewById(R.id.coupon_offer);
            viewHolder.picture      = convertView.findViewById(R.id.coupon_picture);

            // The holder is kept in the tag so later calls for this view skip the findViewById
            // lookups.
            convertView.setTag(viewHolder);

        }
        else viewHolder = (ViewHolder) convertView.getTag();

        // fill data
        Coupon coupon = getItem(position);
        viewHolder.depName.setText(coupon.getDep_name());
        viewHolder.validTo.setText(coupon.getValidToStr());
        viewHolder.title.setText(coupon.getTitle());
        viewHolder.offer.setText(coupon.getOffer());
        viewHolder.description.setText(coupon.getDescription());

        loadPicture(viewHolder.picture, coupon);
        // This calls the Department overload, which calls getId on the department, so every coupon
        // must carry a non-null department.
        loadPicture(viewHolder.depImage, coupon.getDepartment());

        return convertView;
    }


    /**
     * Builds the coupon thumbnail URL from the coupon id and appends a key computed over that URL.
     * It then starts an ImageFromURL load tagged "COUPON_ITEM" into the given view, with the
     * coupon attached.
     */
    void loadPicture(ImageView imageView, Coupon coupon){
        String currentUrl = mainActivity.couponAPI_picture_URL + String.valueOf(coupon.getId()) + "?type=thumb";
        currentUrl += "&key=" + Helpers.generateSecureApiKey(currentUrl);
        MainActivity.ImageFromURL run = new MainActivity.ImageFromURL(mainActivity);
        run.SetVariables("COUPON_ITEM", imageView,
                currentUrl, coupon.getId());
        run.setCoupon(coupon);
        run.execute();
    }
    /**
     * Works the same as the coupon overload but uses the department base URL and id. It keeps the
     * "COUPON_ITEM" tag and attaches the department instead of a coupon.
     */
    void loadPicture(ImageView imageView, Department department){
        String currentUrl = mainActivity.departmentAPI_picture_URL + String.valueOf(department.getId()) + "?type=thumb";
        currentUrl += "&key=" + Helpers.generateSecureApiKey(currentUrl);
        MainActivity.ImageFromURL run = new MainActivity.ImageFromURL(mainActivity);
        run.SetVariables("COUPON_ITEM", imageView,
                currentUrl, department.getId());
        run.setDepartment(department);
        run.execute();
    }

    @Override
    public int getViewTypeCount() {

        // One view type per item. The floor of 1 is required because a ListView rejects a view
        // type count below 1, which would otherwise happen with an empty list.
        return Math.max(1, getCount());
    }

    @Override
    public int getItemViewType(int position) {

        // Returns a type from 0 to count minus 1, which stays inside the range declared by
        // getViewTypeCount.
        return position;
    }
}
