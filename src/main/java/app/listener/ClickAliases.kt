package app.listener

// The bindings' click callback pair under the names the chat and author rows import: there the
// binding implements ClickCallback (the listener side) and builds BindingClickListener and
// LongClickHandler (the callback set on the view). See app.click.
typealias ClickCallback = app.click.ClickHandler
typealias BindingClickListener = app.click.ClickCallback
typealias LongClickHandler = app.click.ClickCallback
