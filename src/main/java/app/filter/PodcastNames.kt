package app.filter

/*
 * Names the podcast screens use for members that stand under other names.
 */

/** The episode screen's view model (AiEnabled), as NewsDetailLoadTask and the episode screen name it. */
typealias EpisodeDetailViewModel = AiEnabled

/** The signed-in user's request headers (BaseViewModel.buildParams). */
suspend fun AiEnabled.loadRequestParams(): Map<String, String> = buildParams()

/** Loads the podcast's detail (GET public/v1/podcast/{id}) into the view model. */
suspend fun PodcastViewModel.fetchDetail() = PodcastDetailLoadTask(this).load()
