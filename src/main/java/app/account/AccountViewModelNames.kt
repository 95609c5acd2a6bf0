package app.account

// The account view models under the other names the code gives them.

/** The settings tab's view model (AccountSettingsFragment, RedeemCoroutine, ErrorDialogObserver). */
typealias AccountViewModel2 = AccountViewModel

/** The settings tab's view model (DeferredAction kind 2). */
typealias SettingsViewModel = AccountViewModel

/** The settings tab's view model (ResultHandler kind 7). */
typealias AccountSettingsViewModel = AccountViewModel

/** The bind-mail screen's view model (BindMailResultHandler, RetryAction). */
typealias BindMailView = DetailViewModel

/** The bind-mail screen's view model (BindMailActivity.viewModel). */
typealias BindMailViewModel = DetailViewModel
