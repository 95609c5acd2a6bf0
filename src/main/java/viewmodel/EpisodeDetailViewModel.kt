package viewmodel

/** The episode screen's view model under the name EpisodeDetailActivity imports. */
typealias EpisodeDetailViewModel = app.filter.AiEnabled
