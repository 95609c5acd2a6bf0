package app.common

// UserSession names the shared callback and observer by these names: they are
// app.handlers.ResultCallback and app.handlers.FunctionObserver.
typealias IndexedCallback = app.handlers.ResultCallback
typealias IndexedObserver = app.handlers.FunctionObserver
