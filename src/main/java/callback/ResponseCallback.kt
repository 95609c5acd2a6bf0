package callback

/** The agreement screen's OkHttp callback: app.settings.MultiTypeHandler (onResponse renders it). */
typealias ResponseCallback = app.settings.MultiTypeHandler
