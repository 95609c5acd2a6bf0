/*
 * Declares one PATCH that redeems a code; code and language go in the query string, and a null one
 * is omitted.
 */
package app.api;

import retrofit2.http.HeaderMap;
import retrofit2.http.PATCH;
import retrofit2.http.Query;

import com.galsatra.easyjapanese.model.redeem.RedeemApiResult;

import java.util.Map;

import retrofit2.Call;

public interface RedeemApi {
    @PATCH("v1/redeem/use")
    Call<RedeemApiResult> redeemCode(
            @Query("code") String code,
            @Query("language") String language,
            @HeaderMap Map<String, String> headers
    );
}
