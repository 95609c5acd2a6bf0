package viewmodel

// The article and episode rows' view model under the name their bindings import: the shared base
// of app.data.NewsDetailViewModel and app.filter.AiEnabled.
typealias NewsDetailViewModel = app.base.BaseViewModel
