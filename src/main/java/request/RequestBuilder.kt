package request

/** OkHttp's request builder under the name the agreement screen imports. */
typealias RequestBuilder = okhttp3.Request.Builder
