/*
 * Suspends while animating the pager to the view model's current sentence index.
 */
package app.listening

import com.galsatra.easyjapanese.ui.listening.ListeningActivity

internal suspend fun PagerScrollOnResume(activity: ListeningActivity) {
    activity.pagerState.animateScrollToPage(activity.viewModel.currentIndex)
}
