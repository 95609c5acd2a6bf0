/*
 * Declares video course detail, per-language video detail and a paged list of an author's videos,
 * none taking headers. Ids are primitive longs written into the path as decimals; size and page
 * are always sent.
 */
package app.api;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.galsatra.easyjapanese.model.video.VideoCourseApiResult;
import com.galsatra.easyjapanese.model.video.VideoDetailApiResult;
import com.galsatra.easyjapanese.model.video.VideoListApiResult;

import retrofit2.Call;

public interface VideoApi {
    @GET("public/v2/video/course/{videoBaseId}/detail")
    Call<VideoCourseApiResult> getVideoCourse(@Path("videoBaseId") long videoBaseId);

    @GET("public/v2/video/{videoBaseId}/detail/{language}")
    Call<VideoDetailApiResult> getVideoDetail(
            @Path("videoBaseId") long videoBaseId,
            @Path("language") String language
    );

    @GET("public/v1/author/{authorId}/video/all")
    Call<VideoListApiResult> getAuthorVideos(
            @Path("authorId") long authorId,
            @Query("size") int size,
            @Query("page") int page
    );
}
