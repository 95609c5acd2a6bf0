/*
 * Reacts to app bar scroll offsets by setting or clearing the collapsing toolbar's title, taking
 * the title string from the episode list activity.
 */
package app.podcast;

import android.text.TextUtils;

import app.appbar.OffsetChangeListener;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galsatra.easyjapanese.ui.podcast.EpisodeListActivity;

/** Shows the toolbar title only while the app bar is fully collapsed. */
public final class AppBarOffsetListener implements OffsetChangeListener {

    public final CollapsingToolbarLayout toolbarLayout;

    public final EpisodeListActivity activity;

    public AppBarOffsetListener(CollapsingToolbarLayout collapsingToolbarLayout, EpisodeListActivity episodeListActivity) {
        this.toolbarLayout = collapsingToolbarLayout;
        this.activity = episodeListActivity;
    }

    @Override // app.appbar.OffsetChangeListener
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int version = EpisodeListActivity.version;
        // The offset is 0 when fully expanded and falls to minus the total scroll range when fully
        // collapsed; for example, a range of 300 and an offset of -300 sum to 0.
        boolean z = i + appBarLayout.getTotalScrollRange() == 0;
        CollapsingToolbarLayout collapsingToolbarLayout = this.toolbarLayout;
        if (z) {
            collapsingToolbarLayout.setTitle(this.activity.getString(2132017225));
        } else if (!TextUtils.isEmpty(collapsingToolbarLayout.getTitle())) {
            collapsingToolbarLayout.setTitle("");
        }
    }
}
