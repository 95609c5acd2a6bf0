package app.session

import app.feedback.FeedbackViewModel

/** The debug screens' host (DebugNavigationActivity); the screens keep their own view models. */
class DebugNavigationViewModel : FeedbackViewModel()
