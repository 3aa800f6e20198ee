/*
 * Shows the quantity and total of the order held on the application-wide AppStats object, using
 * the text the order itself formats.
 */
package tj.avera.danke.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import tj.avera.danke.R;
import tj.avera.danke.yandex.AppStats;
import tj.avera.danke.models.Order;

public class PlaceOrderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);

        AppStats globalVariable = (AppStats) getApplicationContext();

        TextView txt_qty_s = (TextView) findViewById(R.id.qty_s);
        TextView txt_total_s = (TextView) findViewById(R.id.total_s);

        if (globalVariable != null){
            Order order = globalVariable.order;
            // With no order, both fields keep whatever text the layout gives them.
            if (order != null){
                txt_qty_s.setText(order.getStringQty());
                txt_total_s.setText(order.getStringTotal());
            }

        }

    }
}
