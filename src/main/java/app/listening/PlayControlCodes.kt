package app.listening

/*
 * The action each button of ListeningPlayControlView reports, in the buttons' order (the order of
 * PlaybackAction and of ActionDispatcher's kind-4 branches): back 2 seconds, previous sentence,
 * play/pause, next sentence, hide the text.
 */
val PLAY_CONTROL_PLAYPAUSE = PlaybackAction.BACK_2_SECONDS
val PLAY_CONTROL_STOP = PlaybackAction.BACKWARD
val PLAY_CONTROL_REPLAY = PlaybackAction.PAUSE
val PLAY_CONTROL_FORWARD = PlaybackAction.FORWARD
val PLAY_CONTROL_SPEED = PlaybackAction.HIDE_TEXT
