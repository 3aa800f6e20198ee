/*
 * Reaches the promotions and coupons screens through the side menu. The promotions test checks the
 * list count and two of its texts. The coupon test checks that a coupon with no end date shows a
 * blank end date. It then checks that one tap applies a coupon, writing it to the Room table of
 * applied coupons and changing the hint to list it, and that a second tap takes it back, emptying
 * the table and restoring the hint.
 */
package tj.avera.danke;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.fragments.CouponFragment;
import tj.avera.danke.fragments.PromoFragment;
import tj.avera.danke.room.DatabaseClient;
import tj.avera.danke.room.dao.AppliedCouponDao;

import static org.junit.Assert.*;

public class PromoCouponTest extends AppTestBase {

    @Test
    public void promotionsListIsLoadedFromTheApi() {
        MainActivity main = launchMain();
        click(main, R.id.main_menu_btn);
        click(main, R.id.menu_promo);
        assertTrue(current(main) instanceof PromoFragment);
        assertEquals("Акции", text(main, R.id.main_title));
        ListView list = main.findViewById(R.id.list_promo_index);
        assertEquals(3, list.getCount());
        assertNotNull(find(list, "Неделя молочных продуктов"));
        assertNotNull(find(list, "Каждый день одна пицца по специальной цене в пиццерии «Неаполь»."));
    }

    @Test
    public void couponIsAppliedAndTakenBack() {
        MainActivity main = launchMain();
        click(main, R.id.main_menu_btn);
        click(main, R.id.menu_coupons);
        assertTrue(current(main) instanceof CouponFragment);
        ListView list = main.findViewById(R.id.coupon_list);
        assertEquals(4, list.getCount());
        // a coupon with no end date shows none
        View noEndDate = null;
        // Rows are built straight from the adapter instead of taken from the ListView's children,
        // so a row scrolled out of view is still found.
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, "Чайник чая к плову в подарок") != null) noEndDate = row;
        }
        assertNotNull(noEndDate);
        assertEquals("", text(noEndDate, R.id.coupon_valid_to));
        assertEquals("Нажмите на купон, чтобы применить его", text(main, R.id.coupon_applied));

        // The DAO is read directly so the test checks what was stored, not only the label text.
        AppliedCouponDao applied = DatabaseClient.getInstance(appStats).getAppDatabase().appliedCouponDao();
        tap(list, "Скидка 10% на молочные продукты");
        assertEquals("Применённые купоны: Скидка 10% на молочные продукты", text(main, R.id.coupon_applied));
        assertNotNull(applied.getByCouponID(1));
        tap(list, "Скидка 10% на молочные продукты");
        assertEquals("Нажмите на купон, чтобы применить его", text(main, R.id.coupon_applied));
        // An empty table after the second tap shows that the tap deletes the applied row rather
        // than only changing how it is shown.
        assertTrue(applied.getAll().isEmpty());
    }
}
