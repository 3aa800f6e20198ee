/*
 * Renders ProductItem order lines in a ListView, one row per item with its number, product name,
 * manufacturer, pack quantity with unit, current price, quantity and total. getView hands off to
 * getViewOptimize. That method inflates the row and caches its views in a tagged ViewHolder, then
 * lets the holder copy the item's fields into them. Every position is its own view type, so a
 * reused row only comes back to its own position.
 */
package tj.avera.danke.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import tj.avera.danke.R;
import tj.avera.danke.models.ProductItem;

public class OrderDetailsListAdapter extends ArrayAdapter<ProductItem> {



    public OrderDetailsListAdapter(Context context, int textViewResourceId,
                                   List<ProductItem> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getViewOptimize(position,convertView,parent);
    }

    private class ViewHolder {
        TextView detailsNo;
        TextView detailsProductName;
        TextView detailsManufacturer;
        TextView detailsPackQty;
        TextView detailsPrice;
        TextView detailsQty;
        TextView detailsTotal;

        /**
         * Numbers go through String.valueOf. The pack text is joined to the unit with no space, so
         * "500" and "g" show as "500g". String.concat throws NullPointerException if either
         * pack_qty_str or unit is null.
         */
        void setValues(ProductItem productItem){
            detailsNo.setText(String.valueOf(productItem.num));
            detailsProductName.setText(productItem.product_name);
            detailsManufacturer.setText(productItem.manufacturer);
            detailsPackQty.setText(productItem.pack_qty_str.concat(productItem.unit));
            detailsPrice.setText(String.valueOf(productItem.getCurrentPrice()));
            detailsQty.setText(String.valueOf(productItem.getQty()));
            detailsTotal.setText(productItem.total);
        }
    }

    //optimize the list
    public View getViewOptimize(int position, View convertView,
                                ViewGroup parent) {
        ViewHolder viewHolder;
        // reuse views
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.order_details_list_item, null);
            // configure view holder
            viewHolder = new ViewHolder();
            viewHolder.detailsNo                          = convertView.findViewById(R.id.order_details_no);
            viewHolder.detailsProductName                 = convertView.findViewById(R.id.order_details_product_name);
            viewHolder.detailsManufacturer                = convertView.findViewById(R.id.order_details_product_manufacturer);
            viewHolder.detailsPackQty                     = convertView.findViewById(R.id.order_details_product_pack_qty);
            viewHolder.detailsPrice                       = convertView.findViewById(R.id.order_details_price);
            viewHolder.detailsQty                         = convertView.findViewById(R.id.order_details_qty);
            viewHolder.detailsTotal                       = convertView.findViewById(R.id.order_details_total);

            // The holder is kept in the tag so the next call for this view skips the findViewById
            // lookups.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // fill data
        ProductItem productItem = getItem(position);
        // Every field is rewritten on each call, so a reused row never shows stale values.
        viewHolder.setValues(productItem);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {

        // One type per item, never below 1, because a ListView rejects a view type count under 1
        // when the list is empty.
        return Math.max(1, getCount());
    }

    @Override
    public int getItemViewType(int position) {

        // Returns a type from 0 to count minus 1, matching the count declared in getViewTypeCount.
        return position;
    }
}
