/*
 * Declares one translation POST whose body is a caller-built RequestBody, so the caller sets its
 * content type; headers come from the caller's map.
 */
package app.api;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

import com.galsatra.easyjapanese.model.translate.TranslateApiResult;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;

public interface TranslateApi {
    @POST("v1/translate")
    Call<TranslateApiResult> translate(
            @Body RequestBody requestBody,
            @HeaderMap Map<String, String> headers
    );
}
