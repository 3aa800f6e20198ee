/*
 * Shows orders as list rows with the view-holder pattern: a recycled row reuses the TextViews
 * looked up when it was first inflated, and each call only writes the order's number, date,
 * status, total and type into them.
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
import tj.avera.danke.models.Order;

public class OrderListAdapter extends ArrayAdapter<Order> {

    public OrderListAdapter(Context context, int resource, List<Order> orderList) {
        super(context, resource, orderList);
    }

    private class ViewHolder {
        TextView orderNum;
        TextView orderDate;
        TextView orderStatus;
        TextView orderTotal;
        TextView orderType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated and its TextViews looked up only when the list offers no recycled
        // view; the holder is stored as the row's tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.order_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.orderNum = (TextView) convertView.findViewById(R.id.order_list_num);
            viewHolder.orderDate = (TextView) convertView.findViewById(R.id.order_list_date);
            viewHolder.orderStatus = (TextView) convertView.findViewById(R.id.order_list_status);
            viewHolder.orderTotal = (TextView) convertView.findViewById(R.id.order_list_total);
            viewHolder.orderType = (TextView) convertView.findViewById(R.id.order_list_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Order order = getItem(position);
        viewHolder.orderNum.setText("Заказ № " + order.id);
        viewHolder.orderDate.setText(order.order_datetime);
        viewHolder.orderStatus.setText(order.status);
        // The total gets a currency suffix and the number line a label in front of order.id; every
        // field is written on each call, so a recycled row never keeps an older order's text.
        viewHolder.orderTotal.setText(order.grand_total_txt + " c");
        viewHolder.orderType.setText(order.getOrderType());
        return convertView;
    }
}
