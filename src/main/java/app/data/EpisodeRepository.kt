package app.data

/** The view model whose word lookup NewsUiDispatcher kind 2 answers. */
typealias EpisodeRepository = app.base.BaseViewModel
