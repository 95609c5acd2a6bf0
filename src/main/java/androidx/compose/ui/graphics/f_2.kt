/*
 * Collects small top-level helpers that share no state. Some build or extend Compose PathBuilder
 * paths and return the builder or its nodes. Two add up sizes with a local varint-length routine,
 * and the rest join strings, write to one of three loggers, put entries into a map or throw
 * ClassCastException. Each call stands alone, but the PathBuilder and StringBuilder helpers change
 * the builder they are given.
 */
@file:JvmName("f_2")

package androidx.compose.ui.graphics

import android.os.Bundle

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.fragment.app.Fragment
import androidx.media3.common.util.Log
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList
import java.util.HashMap

/**
 * Starts a new subpath at (x1, y1) with one absolute line to (x2, y2), and leaves it open so B, p
 * or s can extend it.
 */
fun A(x1: Float, y1: Float, x2: Float, y2: Float): PathBuilder {
    val path = PathBuilder()
    path.moveTo(x1, y1)
    path.lineTo(x2, y2)
    return path
}

/**
 * Adds two absolute lines and closes back to the last moveTo point, then returns all of the
 * builder's nodes, including those added before this call.
 */
fun B(path: PathBuilder, x1: Float, y1: Float, x2: Float, y2: Float): List<PathNode> {
    path.lineTo(x1, y1)
    path.lineTo(x2, y2)
    path.close()
    return path.nodes
}

fun C(gboWifiChannel: Int, stringCodeNotWSLA: String, tagCn: String) {
    Log.w(tagCn, stringCodeNotWSLA + gboWifiChannel)
}

fun D(errorCode: Int, map: HashMap<String, Int>, eventKey: String, successCode: Int, successKey: String) {
    // If eventKey equals successKey, the second put overwrites the first, so the map keeps only
    // successCode.
    map[eventKey] = errorCode
    map[successKey] = successCode
}

fun a(a: Float, b: Float, c: Float, d: Float): Float {
    // With a=2, b=3, c=10 and d=0.5, this gives (10 - 6) * 0.5 = 2.
    return (c - a * b) * d
}

fun b(tag: Int, value: Int, extra: Int): Int {
    // With tag 300 (varint size 2), value 4 and extra 1, the result is 7.
    return computeUInt32SizeNoTag(tag) + value + extra
}

fun c(tag: Int, valueFixed32: Int, valueInt32: Int, tagSize: Int): Int {
    return tagSize + valueFixed32 + computeUInt32SizeNoTag(tag) + valueInt32
}

// The protobuf varint length of an unsigned 32-bit value, 1 to 5 bytes (the protobuf runtimes
// that b and c came from are hidden inside billing or not served).
private fun computeUInt32SizeNoTag(value: Int): Int {
    // Each test checks whether any bit above the low 7, 14, 21 or 28 bits is set, so 127 gives 1
    // and 128 gives 2. A negative value keeps its sign bit and always falls through to 5.
    if (value and (-1 shl 7) == 0) return 1
    if (value and (-1 shl 14) == 0) return 2
    if (value and (-1 shl 21) == 0) return 3
    if (value and (-1 shl 28) == 0) return 4
    return 5
}

fun d(a: Long, numberc: Int, n: Int): Int {
    // Long.hashCode folds the high word into the low word by XOR, so small non-negative values
    // hash to themselves: a=5, numberc=2, n=3 gives 21. Overflow wraps silently.
    return n * (numberc + a.hashCode())
}

fun e(x1: Float, y1: Float, dx: Float, dy: Float): PathBuilder {
    val path = PathBuilder()
    path.moveTo(x1, y1)
    // The relative line ends at (x1 + dx, y1 + dy).
    path.lineToRelative(dx, dy)
    return path
}

fun g(b: Bundle, k1: String, k2: String, k3: String, k4: String): Any? {
    return b.get(k4)
}

fun h(list: ArrayList<*>, childPosition: Int): Any? {
    // childPosition counts back from the end: 1 returns the last element and list.size returns the
    // first. A value of 0 or above the size throws IndexOutOfBoundsException.
    return list.get(list.size - childPosition)
}

fun i(holder: RecyclerView, builder: StringBuilder): String {
    // RecyclerView's exceptionLabel() (package-private), from its public getters.
    builder.append(" " + holder + ", adapter:" + holder.adapter + ", layout:" + holder.layoutManager + ", context:" + holder.context)
    // Returns everything in builder, including text that was there before this call.
    return builder.toString()
}

fun j(obj: Any?, key: String): String {
    return key + obj
}

fun k(tag: String, fragment: Fragment, uuid: String): String {
    return tag + fragment + uuid
}

fun l(a: String, b: String): String {
    return a + b
}

fun n(a: String, b: String): StringBuilder {
    return StringBuilder().append(a).append(b)
}

fun o(state1: String, stateulator: String, errorString1: String, errorString2: String, errorString3: String): StringBuilder {
    return StringBuilder(state1).append(stateulator).append(errorString1).append(errorString2).append(errorString3)
}

fun p(path: PathBuilder, x1: Float, y1: Float, x2: Float, y2: Float): List<PathNode> {
    // Each relative segment starts where the previous one ended: from (0, 0), the offsets (1, 0)
    // and then (0, 1) end at (1, 1).
    path.lineToRelative(x1, y1)
    path.lineToRelative(x2, y2)
    path.close()
    return path.nodes
}

fun q(gboWifiCh: Int, debug: String, wifi: String) {
    android.util.Log.d(wifi, debug + gboWifiCh)
}

fun r(errorCode: Int, map: HashMap<String, Int>, eventKey: String, successCode: Int, successKey: String) {
    map[eventKey] = errorCode
    map[successKey] = successCode
}

fun s(path: PathBuilder, x1: Float, y1: Float, x4: Float) {
    path.lineTo(x1, y1)
    // From (x1, y1) this ends at (x1, y1 + x4). Nothing is returned, so callers read the nodes
    // from path.
    path.verticalLineToRelative(x4)
    path.close()
}

// Throws ClassCastException for any non-null argument.
fun t(actual: Any?) {
    if (actual != null) throw ClassCastException()
}

// Throws ClassCastException for any non-null argument.
fun u(actual: Any?) {
    if (actual != null) throw ClassCastException()
}

fun v(ignored: Exception, wifi: StringBuilder, tagCn: String) {
    // A null message is appended as the text "null".
    wifi.append(ignored.message)
    com.tencent.mm.opensdk.utils.Log.e(tagCn, wifi.toString())
}

// Throws ClassCastException for any non-null argument.
fun w(actual: Any?) {
    if (actual != null) throw ClassCastException()
}

fun x(countryName: String, errorWifi: String, wifi: String) {
    Log.w(wifi, countryName + errorWifi)
}

fun y(detail: String, code: String, t: Throwable) {
    // The throwable is joined as its toString text, so no stack trace is logged.
    android.util.Log.e(code, detail + t)
}

fun z(builder: StringBuilder, userId1: String, userId2: String, tax: String, subTotal: String) {
    builder.append(userId1)
    builder.append(userId2)
    builder.append(tax)
    builder.append(subTotal)
}
