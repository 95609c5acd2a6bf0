/*
 * Kotlin Function0 that builds a player for a NewsDetailActivity when invoked. Kind 0 yields a new
 * ExoPlayer built with the activity as its context; any other kind yields a TtsPlayer. Each invoke
 * creates a fresh instance, so keeping a single player is up to the caller.
 */
package app.handlers;

import androidx.media3.exoplayer.ExoPlayer;

import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity;

import app.purchase2.TtsPlayer;
import kotlin.jvm.functions.Function0;

public final class LazyPlayerFactory implements Function0<Object> {
    public final NewsDetailActivity activity;
    public final int kind;

    public LazyPlayerFactory(NewsDetailActivity newsDetailActivity, int kind) {
        this.kind = kind;
        this.activity = newsDetailActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                int stateCode = NewsDetailActivity.stateCode;
                return new ExoPlayer.Builder(this.activity).build();
            default:
                int otherStateCode = NewsDetailActivity.stateCode;
                return new TtsPlayer(this.activity);
        }
    }
}
