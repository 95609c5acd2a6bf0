package listening

// The splash screen's name for the load states: app.listening.LoadState.
typealias LoadState = app.listening.LoadState
