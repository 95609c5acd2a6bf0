package app.viewmodel

/** The search view model under the name NewsListAdapter imports. */
typealias SearchViewModel = app.search.SearchViewModel
