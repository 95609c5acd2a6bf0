package util

/** Locale to the server's language code (app.util.MorphemeColors.toLanguageCode). */
typealias LocaleUtils = app.util.MorphemeColors
