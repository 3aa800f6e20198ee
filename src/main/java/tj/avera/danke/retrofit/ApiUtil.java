/*
 * Builds the API client by creating a RetrofitInterface from the configured base address.
 */
package tj.avera.danke.retrofit;

public class ApiUtil {
    private static final String BASE_URL = "https://shop.example/";

    public static RetrofitInterface getServiceClass() {
        return RetrofitAPI.getRetrofit(BASE_URL).create(RetrofitInterface.class);
    }
}
