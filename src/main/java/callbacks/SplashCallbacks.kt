package callbacks

// The splash screen's names for the shared observer and click listener: CallbackObserver is
// app.handlers.FunctionObserver, RetryButtonClickListener is app.handlers.NavClickListener (its
// retry kind, 24, asks for the Android info again).
typealias CallbackObserver = app.handlers.FunctionObserver
typealias RetryButtonClickListener = app.handlers.NavClickListener
