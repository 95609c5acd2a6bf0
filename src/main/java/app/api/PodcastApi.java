/*
 * Declares reads of the podcast catalog, one podcast's detail, episode search and episode detail.
 * Only episode detail takes a header map; search sends a caller-built RequestBody whose format and
 * content type the caller sets.
 */
package app.api;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.POST;

import com.galsatra.easyjapanese.model.podcast.EpisodeDetailApiResult;
import com.galsatra.easyjapanese.model.podcast.PodcastDetailApiResult;
import com.galsatra.easyjapanese.model.podcast.PodcastsApiResult;
import com.galsatra.easyjapanese.model.podcast.SearchEpisodesApiResult;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;

public interface PodcastApi {
    @GET("public/v1/podcast/{podcastId}")
    Call<PodcastDetailApiResult> getPodcastDetail(@Path("podcastId") int podcastId);

    @POST("public/v1/episode/search")
    Call<SearchEpisodesApiResult> searchEpisodes(@Body RequestBody requestBody);

    @GET("public/v1/podcast")
    Call<PodcastsApiResult> getPodcasts();

    /**
     * episodeId and language fill the path; a null language throws when the request is built.
     */
    @GET("public/v1/episode/{episodeId}/detail/{language}")
    Call<EpisodeDetailApiResult> getEpisodeDetail(
            @Path("episodeId") int episodeId,
            @Path("language") String language,
            @HeaderMap Map<String, String> headers
    );
}
