/*
 * Declares user initialization (PUT), profile read and account deletion (DELETE) on the v1/user
 * paths; none takes a body, path or query value, so each request carries only the caller's header
 * map.
 */
package app.api;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.PUT;

import com.galsatra.easyjapanese.model.user.DeleteApiResult;
import com.galsatra.easyjapanese.model.user.InitUserApiResult;
import com.galsatra.easyjapanese.model.user.ProfileApiResult;

import java.util.Map;

import retrofit2.Call;

public interface UserApi {
    @PUT("v1/user/init")
    Call<InitUserApiResult> initUser(@HeaderMap Map<String, String> headers);

    @GET("v1/user/profile")
    Call<ProfileApiResult> getProfile(@HeaderMap Map<String, String> headers);

    @DELETE("v1/user")
    Call<DeleteApiResult> deleteUser(@HeaderMap Map<String, String> headers);
}
