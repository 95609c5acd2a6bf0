package tracking

/** The app's event tracker (app.analytics.Analytics) under the name the purchase screen uses. */
typealias EventTracker = app.analytics.Analytics
