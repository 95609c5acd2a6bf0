package app.handlers

import retrofit2.Response

/** A Retrofit response's body read as a property, as the handlers read it. */
val <T> Response<T>.body: T?
    get() = body()
