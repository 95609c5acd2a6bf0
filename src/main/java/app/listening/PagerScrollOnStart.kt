/*
 * Suspends while the pager animates to the view model's current sentence index.
 */
package app.listening

import com.galsatra.easyjapanese.ui.listening.ListeningActivity

internal suspend fun PagerScrollOnStart(activity: ListeningActivity) {
    activity.pagerState.animateScrollToPage(activity.viewModel.currentIndex)
}
