/*
 * Declares one word lookup; the three String queries are URL-encoded, and any that is null is left
 * out of the URL.
 */
package app.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.galsatra.easyjapanese.model.dictionary.DictionarySearchApiResult;

import retrofit2.Call;

public interface DictionaryApi {
    @GET("v1/search/word")
    Call<DictionarySearchApiResult> searchDictionary(
            @Query("language") String language,
            @Query("writing") String writing,
            @Query("pronunciation") String pronunciation
    );
}
