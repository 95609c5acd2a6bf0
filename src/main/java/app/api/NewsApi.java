/*
 * Declares news reads and reports: detail, latest list, search, voice data and two report
 * endpoints. Only detail and voice take a header map. The report methods return Call<Void>, so any
 * response body is discarded.
 */
package app.api;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Body;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.galsatra.easyjapanese.model.newsdetail.NewsDetailApiResult;
import com.galsatra.easyjapanese.model.newsdetail.NewsVoiceApiResult;
import com.galsatra.easyjapanese.model.newslist.NewsLatestApiResult;
import com.galsatra.easyjapanese.model.newslist.NewsListApiResult;
import com.galsatra.easyjapanese.model.newslist.SearchNewsListApiResult;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;

public interface NewsApi {
    @GET("public/v6/news/{newsId}/detail/{language}")
    Call<NewsDetailApiResult> getNewsDetail(
            @Path("newsId") String newsId,
            @Path("language") String language,
            @HeaderMap Map<String, String> headers
    );

    @GET("public/v5/news/latest/{language}")
    Call<NewsLatestApiResult> getLatestNews(@Path("language") String language);

    /**
     * searchNewsV5 and searchNewsList post to the same path and differ only in the result type the
     * response is parsed into.
     */
    @POST("public/v5/news/search")
    Call<SearchNewsListApiResult> searchNewsV5(@Body RequestBody requestBody);

    @GET("public/v1/news/voice/{id}/{type}")
    Call<NewsVoiceApiResult> getNewsVoice(
            @Path("id") String id,
            @Path("type") String type,
            @HeaderMap Map<String, String> headers
    );

    /**
     * explanationId is a primitive long, so the parameter is always present in the query.
     */
    @POST("public/v1/report/explanation")
    Call<Void> reportExplanation(@Query("explanationId") long explanationId);

    @POST("public/v5/news/search")
    Call<NewsListApiResult> searchNewsList(@Body RequestBody requestBody);

    @POST("public/v1/report/word")
    Call<Void> reportWord(@Query("surface") String surface);
}
