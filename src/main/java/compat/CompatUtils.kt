package compat

/** The receiver / foreground-service compat calls under the name EpisodeDetailActivity uses for them. */
typealias CompatUtils = app.ui.WebViewSettingsHelper
