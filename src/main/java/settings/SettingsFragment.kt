package settings

// MainActivity's settings tab: the account settings screen, app.account.AccountSettingsFragment.
typealias SettingsFragment = app.account.AccountSettingsFragment
