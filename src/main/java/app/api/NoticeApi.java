/*
 * Declares paged notice listing and single-notice content retrieval, both sending the caller's
 * header map. size and page are primitive ints, so both always appear in the query; noticeId goes
 * into the path as a decimal long.
 */
package app.api;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.galsatra.easyjapanese.model.notice.NoticeContentApiResult;
import com.galsatra.easyjapanese.model.notice.NoticeListApiResult;

import java.util.Map;

import retrofit2.Call;

public interface NoticeApi {
    @GET("public/v1/notice/list")
    Call<NoticeListApiResult> getNoticeList(
            @Query("size") int size,
            @Query("page") int page,
            @HeaderMap Map<String, String> headers
    );

    @GET("public/v1/notice/{noticeId}/content/{language}")
    Call<NoticeContentApiResult> getNoticeContent(
            @Path("noticeId") long noticeId,
            @Path("language") String language,
            @HeaderMap Map<String, String> headers
    );
}
