/*
 * Tests the shopping cart, both through the screens and directly on Order and ProductItem. The
 * first test buys, adds, subtracts and removes items in a department's list and in the cart. It
 * checks quantities, totals and savings, then checks that the cart kept in Room comes back when
 * MainActivity starts again. The other two tests check Order arithmetic, where a delivery fee
 * counts only for delivery orders, and how ProductItem counts part packs. item builds a
 * ProductItem through a real row layout.
 */
package tj.avera.danke;

import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.fragments.CartFragment;
import tj.avera.danke.models.Order;
import tj.avera.danke.models.ProductItem;
import tj.avera.danke.retrofit.models.CartItem;
import tj.avera.danke.retrofit.models.Product;
import tj.avera.danke.room.DatabaseClient;

import static org.junit.Assert.*;

public class CartTest extends AppTestBase {

    @Test
    public void buyPlusMinusRemoveKeptInRoomAndRestoredAtStart() {
        MainActivity main = launchMain();
        click(find(main.findViewById(R.id.main_content), R.id.departments_item_card, "Маркет «Навруз»"));
        View flour = rowOf(main, "Мука высший сорт");
        // Buy adds one pack, the plus button twice makes three, and minus leaves two. "2 4.0 кг
        // 32.0 c." reads as 2 packs, 4 kg and 32.0 in total, which is 2 kg and 16 a pack.
        click(flour.findViewById(R.id.buy));
        click(flour.findViewById(R.id.add_promo_to_cart));
        click(flour.findViewById(R.id.add_promo_to_cart));
        click(flour.findViewById(R.id.subtract_promo_from_cart));
        assertEquals("2 4.0 кг 32.0 c.", qtyBar(flour));
        click(rowOf(main, "Помидоры").findViewById(R.id.buy));
        // The footer counts distinct products, here flour and tomatoes, not packs.
        assertEquals("2", text(main, R.id.footer_cart_qty));

        click(main, R.id.footer_cart);
        assertTrue(current(main) instanceof CartFragment);
        // Three packs is 2 flour plus 1 tomato. The total is 42 = 32 + 10, so a tomato pack costs
        // 10.
        assertEquals("В корзине 3 товара.", text(main, R.id.cart_qty));
        assertEquals("42.0 c", text(main, R.id.cart_total));
        assertEquals("6.0 c", text(main, R.id.cart_total_savings));
        // The remove button sits on the row's parent, not inside the product row.
        click(((View) rowOf(main, "Мука высший сорт").getParent()).findViewById(R.id.cart_item_remove));
        assertEquals("1", text(main, R.id.footer_cart_qty));
        click(rowOf(main, "Помидоры").findViewById(R.id.add_promo_to_cart));
        assertEquals("В корзине 2 товара.", text(main, R.id.cart_qty));
        // Two tomato packs make 2 × 10 = 20.0, and the count is 2 after flour's removal.
        assertEquals("20.0 c", text(main, R.id.cart_total));
        // Room now holds only the tomato line, product 106 with quantity 2.0, which shows that
        // removal and quantity changes are written to the database.
        List<CartItem> stored = DatabaseClient.getInstance(appStats).getAppDatabase().cartItemDao().getAll();
        assertEquals(1, stored.size());
        assertEquals(106, (int) stored.get(0).getProduct_id());
        assertEquals(2.0, stored.get(0).getQty(), 0);

        main.finish();
        // Clearing the order means the restarted activity must rebuild the cart from Room instead
        // of reusing the one in memory.
        appStats.order = null;
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals("1", text(restarted, R.id.footer_cart_qty));
        click(restarted, R.id.footer_cart);
        assertEquals("20.0 c", text(restarted, R.id.cart_total));
        // Savings of 4.0 for 2 tomato packs is 2 a pack. Earlier, 6.0 was flour's 4 plus tomato's
        // 2.
        assertEquals("4.0 c", text(restarted, R.id.cart_total_savings));
        assertEquals("2 2.0 кг 20.0 c.", qtyBar(rowOf(restarted, "Помидоры")));
    }

    @Test
    public void orderTotalsSavingsAndGrandTotalWithDeliveryFee() {
        MainActivity main = launchMain();
        Order order = new Order(main);
        // sale price 8.5 of 10, and 16 of 18 a pack of 2 kg
        order.addProductItem(item(main, new Product("901", "Молоко", "8.5", "10", "", "", "1", "л", "", "", "", ""), 2));
        order.addProductItem(item(main, new Product("902", "Мука", "16", "18", "", "", "2", "кг", "", "", "", ""), 1));
        assertEquals("3", order.getStringQty());
        assertEquals(33.0, order.getTotal(), 0);
        assertEquals(5.0, order.getTotalSavings(), 0);
        order.setDeliveryFee(10);
        // The fee is set but not added yet, because the order type is not DELIVERY.
        assertEquals(33.0, order.getGrandTotal(), 0);
        order.setOrderType("DELIVERY");
        assertEquals("43.0", order.getStringGrandTotal());
        // Adding 3 × 0.1 of salt raises the total by 0.3 to 33.3, and the grand total with the fee
        // of 10 to 43.3.
        order.addProductItem(item(main, new Product("903", "Соль", "0.1", "0.1", "", "", "1", "кг", "", "", "", ""), 3));
        assertEquals(33.3, order.getTotal(), 0);
        assertEquals(43.3, order.getGrandTotal(), 0);
    }

    @Test
    public void partQuantitiesCountOnlyForPacksOfMoreThanOne() {
        MainActivity main = launchMain();
        ProductItem flour = item(main, appStats.productsByID.get(107), 1);
        flour.setPartQty("1");
        assertEquals(1.5, flour.getFinalQty(), 0);
        assertEquals(24.0, flour.getTotal(), 0);
        flour.setPartQty("null");
        assertEquals(1.0, flour.getFinalQty(), 0);

        ProductItem milk = item(main, appStats.productsByID.get(101), 1);
        milk.setPartQty("1");
        assertEquals(1.0, milk.getFinalQty(), 0);

        ProductItem halfPack = item(main, appStats.productsByID.get(107), 0);
        halfPack.setPartQty("1");
        assertEquals(0.5, halfPack.getFinalQty(), 0);
        halfPack.subtract();
        assertEquals(0.0, halfPack.getFinalQty(), 0);
    }

    // a product's item as a list row shows it (the row sets its price), with this quantity
    private static ProductItem item(MainActivity main, Product product, double qty) {
        ProductItem item = new ProductItem(main, product);
        item.updateViews(LayoutInflater.from(main).inflate(R.layout.product_list_item, null), "CART_VIEW");
        item.setQty(qty);
        return item;
    }

    /**
     * Joins the row's pack count, pack quantity and total with spaces, for example "2 4.0 кг 32.0
     * c.".
     */
    private static String qtyBar(View row) {
        return text(row, R.id.promo_qty_in_cart) + " " + text(row, R.id.cart_bar_pack_qty) + " " + text(row, R.id.cart_bar_total);
    }
}
