/*
 * Top-level helpers for several unrelated jobs: Guava future callbacks, TLS protocol-name encoding
 * and cookie-style date parsing built on OkHttp and Okio, timed sentence splitting for news
 * paragraphs, Material shape drawable elevation, and cache file cleanup. For sentences,
 * parseSentences cuts a paragraph into Sentence objects from a timestamp string, and
 * buildSentenceDetail then takes one Sentence with the paragraph's text and furigana and returns a
 * SentenceDetail. parseHttpDate walks its input with findTokenEnd and tests each token against
 * DatePatterns. addCallback registers the Runnable built by callbackListener. No mutable state is
 * shared, because each parse creates its own Matcher.
 */
package app.newsdetail.util

import com.google.android.material.shape.CornerTreatment as s_2

import com.google.android.material.shape.MaterialShapeDrawable as ElevationDrawable
import com.google.android.material.shape.RoundedCornerTreatment as PendingResult
import com.google.android.material.shape.CutCornerTreatment as ReadyResult

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent

import androidx.core.view.ViewCompat

import com.google.common.base.Strings
import com.google.common.util.concurrent.ListenableFuture as B_2
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.FutureCallback as u_2
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.ListenableFuture
import com.galsatra.easyjapanese.model.newsdetail.NewsParagraphType
import com.galsatra.easyjapanese.model.newsdetail.Sentence
import com.galsatra.easyjapanese.model.newsdetail.SentenceDetail

import java.io.File
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Future

import java.util.regex.Pattern
import okhttp3.Protocol as x_2

import okhttp3.internal.UTC

import okio.Buffer as g

import kotlin.math.min

/**
 * The callback runs on the given executor only after the future completes, so callbackListener can
 * read the value without blocking.
 */
fun <V> B_2<V>.addCallback(
    callback: u_2<in V>,
    executor: Executor
) {
    addListener(
        callbackListener(
            this,
            callback,
            0
        ),
        executor
    )
}

/**
 * Keeps the list order. Each protocol's toString is its wire identifier, such as "h2".
 */
fun List<x_2>.protocolNames() = this
    .filter { it !== x_2.HTTP_1_0 }
    .map { it.toString() }

// Each protocol name is written as a length byte followed by the name.
fun List<x_2>.encodeProtocols(): ByteArray {
    val buffer = g()
    // Example: [HTTP_1_1, HTTP_2] encodes as byte 8, "http/1.1", byte 2, "h2". writeByte keeps
    // only the low 8 bits of the length.
    protocolNames().forEach { name ->
        buffer.writeByte(name.length)
        buffer.writeUtf8(name)
    }
    return buffer.readByteArray(buffer.size)
}

/**
 * The sentence's range is a pair of character offsets into paragraph. Its first value must not
 * exceed the paragraph length, while its last value is clamped.
 */
fun buildSentenceDetail(
    sentence: Sentence,
    paragraph: String,
    paragraphFurigana: String
): SentenceDetail {
    val sentenceRange = sentence.range
    val start: Int = sentenceRange.first
    val end: Int = sentenceRange.last
    val text = paragraph.substring(start, min(end, paragraph.length))
    val filteredMetadataList = mutableListOf<String>()

    // Keep only the furigana entries inside the sentence, shifted to sentence-relative offsets.
    for (metadata in paragraphFurigana.split("|")) {
        val parts = metadata.split(",").toMutableList()
        // An entry needs exactly three comma-separated fields, so an entry whose third field
        // contains a comma is dropped.
        if (parts.size != 3) continue

        val metaStart = parts[0].toIntOrNull() ?: continue
        val metaLength = parts[1].toIntOrNull() ?: continue
        // Example: with a range of 10..20, "12,2,abc" becomes "2,2,abc", and "19,3,x" is dropped
        // because 19+3 > 20.
        if (metaStart < start || metaStart + metaLength > end) continue

        parts[0] = (metaStart - start).toString()
        filteredMetadataList += parts.joinToString(",")
    }

    val metadata = filteredMetadataList.joinToString("|")
    val timeRange = sentence.timeRange

    return SentenceDetail(
        text,
        metadata,
        timeRange.first,
        timeRange.last
    )
}

/**
 * Uninterruptibly — blocks through interruption, preserves the flag.
 */
@Suppress("BlockingMethodInNonBlockingContext")
@Throws(ExecutionException::class)
fun <V> Future<V>.getUninterruptibly(): V {
    // Throws IllegalStateException if the future is not done, so get() below returns without
    // waiting.
    check(isDone) { Strings.lenientFormat("Future was expected to be done: %s", this) }
    var interrupted = false
    try {
        while (true) {
            try {
                return get()
            } catch (_: InterruptedException) {
                interrupted = true
            }
        }
    } finally {
        if (interrupted) Thread.currentThread().interrupt()
    }
}

/**
 * Only type 1 gives a cut corner. Type 0 and every other value give a rounded corner.
 */
fun createResultForType(settlementType: Int): s_2 = when (settlementType) {
    0 -> PendingResult()
    1 -> ReadyResult()
    else -> PendingResult()
}

fun Throwable.asFailure(): Result<Nothing> = Result.failure(this)

/**
 * Returns the first index in [startIndex, endIndex) holding a date character, or, when
 * [isDelimiter] is set, the first one that isn't; [endIndex] if there is none.
 */
fun String.findTokenEnd(startIndex: Int, endIndex: Int, isDelimiter: Boolean): Int {
    for (i in startIndex until endIndex) {
        val c = this[i]
        // Letters, digits, colon, control characters other than tab, and non-ASCII characters form
        // tokens. Spaces, commas, hyphens, slashes and other ASCII punctuation separate them.
        val dateCharacter = (c < ' ' && c != '\t') || c >= '\u007f'
                || c in '0'..'9'
                || c in 'a'..'z'
                || c in 'A'..'Z'
                || c == ':'
        if (dateCharacter == !isDelimiter) return i
    }
    return endIndex
}

/**
 * Nested lists are expanded recursively and appended without a separator. For example, [1, [2]]
 * gives "\n{\n 1 ,\n \n{\n 2 ,\n }}". Null items print as "null".
 */
fun listToString(list: List<*>?): String {

    val sb = StringBuilder()
    return when {

        list == null -> {
            "list is null"

        }
        list.isEmpty() -> {
            "list is empty"
        }
        else -> {
            for (item in list) {
                if(item is List<*>){
                    sb.append(listToString(item))
                }else{
                    sb.append(item.toString()).append(" ,\n ")
                }
            }
            "\n{\n ${sb}}"
        }
    }
}

fun Long.hashLong(): Int {
    val value: Long = this
    // Folds the high 32 bits onto the low 32 bits. For example, 0x1_0000_0001 gives 1 xor 1 = 0.
    return (value xor (value ushr 32)).toInt()
}

fun immediateValue(value: Any?): ListenableFuture<Any?> {
    if (value == null) return Futures.immediateFuture(null)
    return Futures.immediateFuture(value)
}

/**
 * Returns false when the property is absent.
 */
fun isDalvik(): Boolean = "Dalvik" == System.getProperty("java.vm.name")

/**
 * Parses a date from the first [limit] characters of [input] and returns it in milliseconds.
 */
fun parseHttpDate(limit: Int, input: String): Long {
    // Example: for "Wed, 09 Jun 2021 10:18:14 GMT", pos starts at 'W'. The tokens "Wed", "09",
    // "Jun", "2021", "10:18:14" and "GMT" are then each matched in turn. "Wed" and "GMT" match no
    // pattern and are ignored.
    var pos = input.findTokenEnd(0, limit, isDelimiter = false)
    val m = DatePatterns.TIME.matcher(input)
    var hour = -1
    var minute = -1
    var second = -1

    var month = -1
    var dayOfMonth = -1
    var year = -1


    while (pos < limit) {
        val end = input.findTokenEnd(pos + 1, limit, isDelimiter = true)
        m.region(pos, end)

        // Each field takes only its first matching token, and the checks run in this order. Once
        // day and month are set, a later token like "14" can still match YEAR.
        when {
            hour == -1 && m.usePattern(DatePatterns.TIME).matches() -> {
                //TIME
                hour = m.group(1).toInt()

                minute = m.group(2).toInt()

                second = m.group(3).toInt()
            }
            dayOfMonth == -1 && m.usePattern(DatePatterns.DAY_OF_MONTH).matches() -> {
                //daypart
                dayOfMonth = m.group(1).toInt()

            }
            month == -1 && m.usePattern(DatePatterns.MONTH).matches() -> {
                //MONTH
                val monthString = m.group(1).lowercase(Locale.US)
                // The alternatives begin after "(?i)(", so "jan" sits at index 5 and gives 1, and
                // "jun" sits at index 25 and gives 6. The result is 1-based, which is why month -
                // 1 is passed to Calendar.
                month = DatePatterns.MONTH.pattern().indexOf(monthString) / 4
            }
            year == -1 && m.usePattern(DatePatterns.YEAR).matches() -> {
                //year
                year = m.group(1).toInt()

            }

        }


        pos = input.findTokenEnd(end + 1, limit, isDelimiter = false)
    }

    // Convert two-digit years into the correct century
    if (year in 70..99) year += 1900
    if (year in 0..69) year += 2000

    // All the date components should be present, and in the valid ranges
    require(year >= 1601)
    require(month != -1)
    require(dayOfMonth in 1..31)
    require(hour in 0..23)
    require(minute in 0..59)
    require(second in 0..59)

    // Convert this http date into milliseconds
    return GregorianCalendar(UTC).apply {
        // Non-lenient mode rejects impossible dates such as 31 June, throwing when timeInMillis is
        // computed.
        isLenient = false
        set(Calendar.YEAR, year)
        set(Calendar.MONTH, month - 1)

        set(Calendar.DATE, dayOfMonth)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, second)
        set(Calendar.MILLISECOND, 0)

    }.timeInMillis
}

/**
 * Removes children depth-first before testing the entry itself. Any exception ends that call
 * without reaching the caller.
 */
fun deleteImageCache (fileOrDirectory: File) {
    try {
        if (fileOrDirectory.isDirectory) fileOrDirectory.listFiles()?.forEach {
            deleteImageCache(it)
        }
        // Removes only entries whose names contain one of these two markers. A matching directory
        // is removed only if it is empty by then, and delete()'s result is ignored.
        if(fileOrDirectory.name.contains("MixpanelAPI.Images.")||fileOrDirectory.name.contains("MP_IMG_")) {
            fileOrDirectory.delete()
        }
    } catch (e:Exception) {

    }
}

/**
 * Other background types are left untouched. The radius value is passed to the drawable's
 * setElevation.
 */
fun setBackgroundRadius(view: ViewGroup, radius: Float) {
    val background: Drawable? = view.background
    if (background is ElevationDrawable)
        background.setElevation(radius)
}

/**
 * Does nothing unless the drawable's elevation overlay is enabled.
 */
fun updateElevation(view: View, drawable: ElevationDrawable) {
    val config = drawable.isElevationOverlayEnabled
    if (config) {
        var parent: ViewParent? = view.parent
        var elevation = 0f
        // Sum the elevations of all ancestor views.
        while (parent is View) {
            elevation += ViewCompat.getElevation(parent)
            parent = parent.parent
        }
        drawable.apply {
            // Invalidates only when the total changes, which avoids a redraw on every call.
            if(elevation != this.parentAbsoluteElevation) {
                this.parentAbsoluteElevation = elevation
                            drawable.invalidateSelf()
            }
        }
    }
}

fun updateBackgroundElevation(view: ViewGroup) {
    if (view.background is ElevationDrawable)
        updateElevation(view, view.background as ElevationDrawable)
}

/**
 * Example: "5,1.5|3,0.25" with previousEndTime 1000 gives chars 0..5 over 1000..2500 ms and chars
 * 5..8 over 2500..2750 ms, and returns 2750.
 */
fun parseSentences(
    timestamp: String,
    text: String,
    previousEndTime: Long,
    paragraphId: String,
    paragraphType: NewsParagraphType
): Pair<List<Sentence>, Long> {
    val segments = timestamp.split("|")

    if (segments.isEmpty()) return Pair(emptyList(), 0L)

    val parsed = ArrayList<Sentence>()
    var lastEndCharIndex = 0
    var lastEndTimeMs = previousEndTime

    // Each segment is "<character count>,<duration in seconds>".
    for (segment in segments) {
        val parts = segment.split(",")
        // A malformed segment is skipped without advancing the character or time offsets.
        if (parts.size != 2) continue
        val charCount = parts[0].toIntOrNull() ?: continue
        val timeStrSeconds = parts[1].toDoubleOrNull() ?: continue

        val timeMs = (timeStrSeconds * 1000).toLong()
        val currentStartCharIndex = lastEndCharIndex
        val currentEndCharIndex = currentStartCharIndex + charCount
        // The range's last value equals the next sentence's start and serves as the exclusive
        // substring end.
        val range = IntRange(currentStartCharIndex, currentEndCharIndex)
        val timeRange = LongRange(lastEndTimeMs, timeMs + lastEndTimeMs)

        parsed.add(
            Sentence(
                paragraphId,
                paragraphType,
                text.substring(currentStartCharIndex, minOf(range.last, text.length)),
                range,
                timeRange
            )
        )
        lastEndTimeMs = timeRange.last
        lastEndCharIndex = currentEndCharIndex
    }

    return Pair(parsed, lastEndTimeMs)
}

/**
 * Rethrows the failure of a failed Result. Null, non-Result values and successful Results return
 * normally.
 */
fun Any?.throwIfFailed() {
    if (this is Result<*>) {
        this.getOrThrow()
    }
}

// Guava's Futures.CallbackListener (private there): hands the done future's value, or its failure,
// to the callback.
private fun <V> callbackListener(future: ListenableFuture<V>, callback: FutureCallback<in V>, unused: Int) = Runnable {
    // An ExecutionException is unwrapped to its cause. Cancellation and any other throwable go to
    // onFailure as they are.
    val value = try {
        Futures.getDone(future)
    } catch (e: ExecutionException) {
        callback.onFailure(e.cause ?: e)
        return@Runnable
    } catch (e: Throwable) {
        callback.onFailure(e)
        return@Runnable
    }
    // Called outside the try, so an exception thrown by onSuccess is not routed to onFailure.
    callback.onSuccess(value)
}

// The date patterns of OkHttp's cookie expiry parser (private in okhttp3.Cookie).
private object DatePatterns {
    val YEAR: Pattern = Pattern.compile("(\\d{2,4})[^\\d]*")
    val MONTH: Pattern = Pattern.compile("(?i)(jan|feb|mar|apr|may|jun|jul|aug|sep|oct|nov|dec).*")
    val DAY_OF_MONTH: Pattern = Pattern.compile("(\\d{1,2})[^\\d]*")
    val TIME: Pattern = Pattern.compile("(\\d{1,2}):(\\d{1,2}):(\\d{1,2})[^\\d]*")
}
