package app.data

/** The paragraph rows' name for the translation display mode. */
typealias TranslationStatus = ClickAction
