/*
 * Shows a podcast's page: a collapsing header above a ViewPager2 with tabs, backed by
 * PodcastDetailAdapter and PodcastViewModel. The podcast comes as a parcelable extra, and without
 * it the activity finishes at once. View model LiveData refreshes the adapter and shows error
 * toasts. When loadingStatus emits an episode, it opens EpisodeDetailActivity with that episode
 * and the loaded list. After the wiring, onCreate starts an episode load and, in lifecycleScope,
 * fetches the podcast detail.
 */
package com.galsatra.easyjapanese.ui.podcast

import app.ui.adapter.PodcastDetailAdapter
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.IntentCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.ui.sheet.BaseActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.podcast.Podcast
import app.databinding.ComicDetailBindingBase
import kotlinx.coroutines.launch
import app.filter.PodcastViewModel
import app.filter.fetchDetail
import app.handlers.SwitchDispatcher

class EpisodeListActivity() : BaseActivity() {
    private lateinit var mViewModel: PodcastViewModel
    private lateinit var detailAdapter: PodcastDetailAdapter
    private lateinit var mViewPager: ViewPager2
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val binding = DataBindingUtil.setContentView<ComicDetailBindingBase>(
            this, R.layout.activity_episode_list)
        val podcast = IntentCompat.getParcelableExtra(intent, "podcast", Podcast::class.java)
        // Returning here leaves every lateinit field unset, but nothing else in onCreate runs.
        if (podcast == null) {
            finish()
            return
        }
        this@EpisodeListActivity.mViewModel = PodcastViewModel(podcast, lifecycleScope)
        binding.setDetail(this@EpisodeListActivity.mViewModel)
        // detailAdapter is assigned further down. LiveData only delivers after onCreate, once the
        // activity is started, so the adapter exists by then.
        this@EpisodeListActivity.mViewModel.episodes.observe(this@EpisodeListActivity) {
            detailAdapter.notifyDataSetChanged()
        }
        mViewModel.podcastDetail.observe(this@EpisodeListActivity) {
            detailAdapter.notifyDataSetChanged()
        }
        // EpisodeDetailActivity reads both extras and finds the episode's index in the list
        // itself.
        mViewModel.loadingStatus.observe(this@EpisodeListActivity) { episode ->
            startActivity(
                Intent(this, EpisodeDetailActivity::class.java).putExtra("episode", episode)
                    // With the loaded episodes that previous/next step through.
                    .putParcelableArrayListExtra("episodes", ArrayList(mViewModel.loadedEpisodes))
            )
        }
        mViewModel.errorMessage.observe(this@EpisodeListActivity) { message ->
            if (message != null) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }
        }
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        // The status bar turns black past 51% collapse: |offset| / height × 10 must exceed 5.1.
        // With height 400, offset -220 gives 5.5 (black) and -200 gives 5.0 (no scrim).
        findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).let { collapsingToolbar ->
            AppBarLayout.OnOffsetChangedListener { _, i ->
                if (5.1f < Math.abs(i / collapsingToolbar.height.toFloat()) * 10.0f) {
                    collapsingToolbar.statusBarScrim = ColorDrawable(Color.BLACK)
                } else {
                    collapsingToolbar.statusBarScrim = null
                }
            }
        }.let {
            findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(
                it
            )
        }
        mViewPager = findViewById<ViewPager2>(R.id.pager)
        detailAdapter = PodcastDetailAdapter(mViewModel).apply {
            mViewPager.setAdapter(this)
        }
        // The tab labels (episodes, description) come from SwitchDispatcher's episode-list branch.
        TabLayoutMediator(findViewById<TabLayout>(R.id.tabs),
            mViewPager, SwitchDispatcher(this, 1)).attach()
        // The episode load starts first. The detail fetch then runs in its own coroutine,
        // independent of it.
        mViewModel.apply { loadEpisodes(true, sortAscending) }.also {
            lifecycleScope.launch {
                mViewModel.fetchDetail()
            }
        }
    }
}
