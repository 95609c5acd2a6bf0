package app.ui

/** What hosts a PDF export: a context whose application context holds the files. */
typealias ExportHost = android.content.Context
