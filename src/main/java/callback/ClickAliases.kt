package callback

// The bindings' click callback pair under the name some bindings import (see app.click).
typealias ClickCallback = app.click.ClickCallback
typealias ClickHandler = app.click.ClickHandler
