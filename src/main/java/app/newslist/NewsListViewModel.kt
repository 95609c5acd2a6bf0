package app.newslist

/** The news list view model under the name NewsItemBinding imports. */
typealias NewsListViewModel = app.viewmodel.NewsListViewModel
