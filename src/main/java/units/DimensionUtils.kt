package units

/** dp conversion (app.util.DimensionUtils) under the name the purchase screen uses. */
typealias DimensionUtils = app.util.DimensionUtils
