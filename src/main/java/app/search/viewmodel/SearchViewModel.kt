package app.search.viewmodel

/** The search view model under the name SearchNewsActivity imports. */
typealias SearchViewModel = app.search.SearchViewModel
