package app.handlers

/** The names the reading-settings menu and the player options give the article screen's callbacks. */
typealias PopupCallback = NewsDetailCallback

typealias PopupSelectionCallback = NewsDetailCallback

/** A translation display mode as a row of the choice popup. */
typealias ClickActionOption = ResponseFailure

/** The PDF export's toggle dialog. */
typealias OptionsPopup = ToggleDialog

/** The font choice popup. */
typealias LevelPopup = ChoicePopup
