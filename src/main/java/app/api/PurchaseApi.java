/*
 * Declares membership product listings and order endpoints for two payment channels. Product
 * listings take no headers, while creating a CNY-channel order and validating a store purchase
 * send the caller's header map.
 */
package app.api;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.galsatra.easyjapanese.model.purchase.OrderWithGooglePlayApiResult;
import com.galsatra.easyjapanese.model.purchase.OrderWithWeChatPayApiResult;
import com.galsatra.easyjapanese.model.purchase.ProductListApiResult;

import java.util.Map;

import retrofit2.Call;

public interface PurchaseApi {
    /**
     * Both product listings parse into the same ProductListApiResult type; only this one is
     * selected by language.
     */
    @GET("public/v1/purchase/cny/products/membership/{language}")
    Call<ProductListApiResult> getCnyMembershipProducts(@Path("language") String language);

    @POST("v2/purchase/wechat/order/{language}/app")
    Call<OrderWithWeChatPayApiResult> createWeChatOrder(
            @Path("language") String language,
            @Query("productId") String productId,
            @HeaderMap Map<String, String> headers
    );

    /**
     * productId and purchaseToken travel as query parameters, so both appear in the request URL; a
     * null one is omitted rather than sent empty.
     */
    @POST("v1/purchase/googlePlay/validate")
    Call<OrderWithGooglePlayApiResult> validateGooglePlayOrder(
            @Query("productId") String productId,
            @Query("purchaseToken") String purchaseToken,
            @HeaderMap Map<String, String> headers
    );

    @GET("public/v1/purchase/googlePlay/products/membership")
    Call<ProductListApiResult> getGooglePlayMembershipProducts();
}
