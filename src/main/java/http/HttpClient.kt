package http

// OkHttp's client and request under the names the agreement screen imports.

typealias HttpClient = okhttp3.OkHttpClient

typealias HttpClientBuilder = okhttp3.OkHttpClient.Builder

typealias HttpRequest = okhttp3.Request
