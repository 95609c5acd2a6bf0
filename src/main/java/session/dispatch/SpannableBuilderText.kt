package session.dispatch

import io.noties.markwon.SpannableBuilder

/** The text Markwon's SpannableBuilder has built so far (its private builder), read as the CharSequence it is. */
internal val SpannableBuilder.builder: CharSequence
    get() = this
