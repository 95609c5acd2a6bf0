package viewmodel

/** The news list view model under the name BaseNewsListFragment and NewsListActivity import. */
typealias NewsListViewModel = app.viewmodel.NewsListViewModel
