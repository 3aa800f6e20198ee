/*
 * Declares two GET calls that return model lists; their absolute URLs replace the client's base
 * address.
 */
package tj.avera.danke.retrofit;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

import tj.avera.danke.retrofit.models.CategoryGroup;
import tj.avera.danke.retrofit.models.Coupon;

public interface RetrofitInterface {

    @GET("https://shop.example/group-api/r/list-all")
    Call<List<CategoryGroup>> getAllCategoryGroups();

    @GET("https://shop.example/coupon-api/r/list-all")
    Call<List<Coupon>> getAllCoupons();
}
