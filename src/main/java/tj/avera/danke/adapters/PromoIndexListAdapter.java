/*
 * Binds a list of PromoIndex items to rows of promo_index_list_item, keeping each row's looked-up
 * child views in a holder stored as the row's tag. For every row, getView hands off to
 * getViewOptimize, which sets the title and content text and then has the holder start image
 * loads. The first load is for the promo picture, and a second runs for the department picture
 * only when the item has a department. Each position gets its own view type, so a recycled row is
 * handed back only for the position it was built for.
 */
package tj.avera.danke.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.models.PromoIndex;

public class PromoIndexListAdapter extends ArrayAdapter<PromoIndex> {
    public PromoIndexListAdapter(Context context, int textViewResourceId, List<PromoIndex> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getViewOptimize(position, convertView, parent);
    }

    /**
     * Inflates the row and finds its four child views only when no convertView is passed.
     * Otherwise the holder is read back from the tag set at creation, so that tag must stay the
     * ViewHolder.
     */
    public View getViewOptimize(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if(convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.promo_index_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.promo_img);
            viewHolder.title = (TextView) convertView.findViewById(R.id.promo_title);
            viewHolder.content = (TextView) convertView.findViewById(R.id.promo_content);
            viewHolder.departmentImage = (ImageView) convertView.findViewById(R.id.promo_index_department_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Text and images are bound again on every call, including calls with a reused row.
        PromoIndex item = getItem(position);
        viewHolder.title.setText(item.getTitle());
        viewHolder.content.setText(item.getContent());
        viewHolder.loadImage(item, getContext());

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Math.max keeps the type count at 1 or more when the list is empty. With three items this
        // returns 3, which covers the types 0 to 2 that getItemViewType returns for positions 0 to
        // 2.
        return Math.max(1, getCount());
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    private class ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView content;
        public ImageView departmentImage;

        public void loadImage(PromoIndex promoIndex, Context mContext) {
            Log.e("PIC ", promoIndex.getApiUrl());
            MainActivity.ImageFromURL newThread = new MainActivity.ImageFromURL(mContext);
            // The promo image load is tagged PROMO_INDEX_ITEM and is given the target ImageView,
            // the item's API URL and its ID, and then the item itself.
            newThread.SetVariables("PROMO_INDEX_ITEM", image, promoIndex.getApiUrl(), promoIndex.getId());
            newThread.setPromoIndex(promoIndex);
            newThread.execute();

            // A null department ID hides the department image instead of starting a second load.
            if(promoIndex.getDepartmentID() != null){
                newThread = new MainActivity.ImageFromURL(mContext);
                newThread.SetVariables("DEPARTMENT_ITEM", departmentImage, promoIndex.getDepartmentApiUrl(), promoIndex.getDepartmentID());
                newThread.execute();
            } else {
                departmentImage.setVisibility(View.GONE);
            }
        }
    }
}
