package functions

/** A one-argument callback: Kotlin's function type under the name the purchase callbacks use. */
typealias ValueCallback = (Any?) -> Any?
