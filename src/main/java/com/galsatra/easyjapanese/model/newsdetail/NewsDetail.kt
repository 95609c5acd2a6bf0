/*
 * Holds one news article's data and renders it as a standalone HTML page. The title is wrapped in
 * ruby markup built from the annotations parsed out of titleFurigana. A formatted date, each
 * paragraph's own HTML and a caller-supplied footer then follow, in that order.
 */
package com.galsatra.easyjapanese.model.newsdetail

import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import app.data.DateFormatter
import app.furigana.AnnotatedRange
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
@StabilityInferred(parameters = 0)
data class NewsDetail(
    var id: String,
    var createdAt: Long,
    var updateAt: Long,
    var newsId: String,
    var date: String,
    var publicAt: Long,
    var title: String,
    var titleFurigana: String,
    var newsWebUrl: String?,
    var imageUrl: String?,
    var movieUrl: String?,
    var movieMapUrl: String?,
    var category: String,
    var favorite: Boolean,
    var paragraphs: List<NewsDetailParagraph>,
    var explanationVideoBaseId: Int?,
    var availableVoices: List<AvailableVoice>,
    var visibility: String,
    var visibilityExpiresAt: Long?
) : Parcelable {

    /**
     * useRuby is only passed on to the paragraphs, so the title gets ruby markup either way.
     */
    fun createHtmlString(useRuby: Boolean, footer: String): String {
        val htmlString = StringBuilder("<html><body>")

        htmlString.append("<h1>")
        val decodedKana = title
        // titleFurigana holds "|"-separated entries of three comma-separated fields;
        // entries of any other shape are skipped.
        val sortedAnnotations = titleFurigana.split("|").mapNotNull { entry ->
            val parts = entry.split(",")
            val triple = if (parts.size == 3) {
                // Both numeric fields go through toInt, so a non-numeric field throws
                // NumberFormatException instead of being skipped.
                Triple(parts[0].toInt(), parts[1].toInt(), parts[2])
            } else {
                null
            }
            triple?.let { (start, second, annotation) -> AnnotatedRange(start, second, annotation) }
        }

        // lastIndex marks how far the title has been emitted, and the gap before each annotation
        // is copied escaped. For a 10-character title with one range covering 2..4, the output is
        // characters 0–1 plain, then 2–3 in ruby, then 4–9 plain.
        var lastIndex = 0
        for (annotatedRange in sortedAnnotations) {
            if (lastIndex < annotatedRange.start) {
                annotatedRange.let {
                    val substring =
                        decodedKana.substring(lastIndex, it.start)
                    htmlString.append(TextUtils.htmlEncode(substring))
                }
            }
            // The rp parentheses let a renderer without ruby support show the reading in brackets.
            htmlString
                .append("<ruby>")
                .append(
                    TextUtils.htmlEncode(decodedKana.substring(annotatedRange.start, annotatedRange.end))
                )
                .append("<rp>(</rp><rt>")
                .append(TextUtils.htmlEncode(annotatedRange.annotation))
                .append("</rt><rp>)</rp>")
                .append("</ruby>")

            lastIndex = annotatedRange.end
        }

        // This copies the unannotated tail. With no valid entries, the whole title is emitted
        // here.
        if (lastIndex < decodedKana.length) {
            val substring = decodedKana.substring(lastIndex)
            htmlString.append(TextUtils.htmlEncode(substring))
        }

        htmlString.append("</h1>")

        htmlString.append("<time>" + DateFormatter.shortDateFormat.format(publicAt) + "</time>")

        paragraphs.forEach {
            htmlString.append(it.createHtmlString(useRuby))
        }

        // The footer is appended verbatim, so it may carry its own markup.
        htmlString.append(footer)
        htmlString.append("</body></html>")

        return htmlString.toString()
    }
}
