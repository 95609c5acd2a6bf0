package app.newsdetail.util

/** The latest-news view model under the name ResultHandler imports. */
typealias BlockListViewModel = app.viewmodel.BlockListViewModel
