package call

/** An OkHttp call under the name the agreement screen imports. */
typealias HttpCall = okhttp3.Call
