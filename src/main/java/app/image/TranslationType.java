/*
 * A cache-keyed step that turns one updater into another at a given width and height.
 */
package app.image;

import android.content.Context;

import app.resource.SentenceItemUpdater;

public interface TranslationType extends Key {
    SentenceItemUpdater transform(Context context, SentenceItemUpdater updater, int width, int height);
}
