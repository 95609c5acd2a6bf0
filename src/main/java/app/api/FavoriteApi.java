/*
 * Declares the favorites service: a paged list, a per-item state read, and add and remove, with
 * every call carrying the caller's header map. Add and remove pass newsId as a query parameter,
 * whereas the state read puts it in the path.
 */
package app.api;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.galsatra.easyjapanese.model.favorite.FavoriteAddApiResult;
import com.galsatra.easyjapanese.model.favorite.FavoriteListApiResult;
import com.galsatra.easyjapanese.model.favorite.FavoriteRemoveApiResult;
import com.galsatra.easyjapanese.model.favorite.FavoriteStateApiResult;

import java.util.Map;

import retrofit2.Call;

public interface FavoriteApi {
    @GET("v4/favorite/list")
    Call<FavoriteListApiResult> getFavoriteList(
            @Query("size") int size,
            @Query("page") int page,
            @HeaderMap Map<String, String> headers
    );

    /**
     * A null newsId fails when the request is built, since path values cannot be null; a '/'
     * inside the id is percent-encoded rather than splitting the path.
     */
    @GET("v1/news/favorite_state/{newsId}")
    Call<FavoriteStateApiResult> getFavoriteState(
            @Path("newsId") String newsId,
            @HeaderMap Map<String, String> headers
    );

    @POST("v1/favorite/add")
    Call<FavoriteAddApiResult> addFavorite(
            @Query("newsId") String newsId,
            @HeaderMap Map<String, String> headers
    );

    @DELETE("v1/favorite/remove")
    Call<FavoriteRemoveApiResult> removeFavorite(
            @Query("newsId") String newsId,
            @HeaderMap Map<String, String> headers
    );
}
