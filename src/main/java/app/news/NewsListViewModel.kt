package app.news

/** The news list view model under the name ClickHandler imports. */
typealias NewsListViewModel = app.viewmodel.NewsListViewModel
