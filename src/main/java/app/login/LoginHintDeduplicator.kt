package app.login

/**
 * The sign-in error path (app.ui.ActionDispatcher kind 3): an unverified mail is sent its
 * validation mail again, other errors go to the error handler.
 */
typealias LoginHintDeduplicator = app.ui.ActionDispatcher
