package api

/** The app's API services (app.api.ApiServices) under the name the notice screens use. */
internal typealias ApiClient = app.api.ApiServices
