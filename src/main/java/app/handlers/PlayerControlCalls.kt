package app.handlers

import bindings.PlayerControlInterface

/*
 * The play-state call under the names the receivers and listeners use: the binder's setPlaying
 * takes true for paused (the notification then shows the play icon).
 */

fun PlayerControlInterface.setPaused(paused: Boolean) = setPlaying(paused)

fun PlayerControlInterface.setMediaPlayerMode(paused: Boolean) = setPlaying(paused)
