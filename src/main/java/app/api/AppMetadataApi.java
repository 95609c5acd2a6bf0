/*
 * Retrofit declarations for three metadata reads; each method returns an unexecuted Call whose
 * relative path is resolved against the Retrofit base URL, and none takes per-call headers.
 */
package app.api;

import retrofit2.http.GET;
import retrofit2.http.Path;

import com.galsatra.easyjapanese.model.appinfo.AppInfoResult;
import com.galsatra.easyjapanese.model.metadata.AndroidMetaInfoApiResult;
import com.galsatra.easyjapanese.model.metadata.OfficialVersionApiResult;

import retrofit2.Call;

public interface AppMetadataApi {
    @GET("public/v1/metadata/officialWebsite/sources")
    Call<OfficialVersionApiResult> getOfficialWebsiteSources();

    /**
     * lang is URL-encoded into the path; a null value makes Retrofit throw when the request is
     * built.
     */
    @GET("public/v2/metadata/app/{lang}")
    Call<AppInfoResult> getAppInfo(@Path("lang") String lang);

    @GET("public/v1/metadata/android/info")
    Call<AndroidMetaInfoApiResult> getAndroidInfo();
}
