// A stand-in for ChatKit's ImageLoader (com.stfalcon.chatkit is not served): the app's code that
// loads an avatar url into an ImageView.
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String url, Object payload);
}
