package app.action

// The purchase button's WeChat-pay callback under the name the binding's listener builds.
typealias ActionDispatcherTarget = app.ui.ActionDispatcher
