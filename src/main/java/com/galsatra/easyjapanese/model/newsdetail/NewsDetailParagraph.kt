/*
 * Holds one paragraph of a news article with its reading annotations, translation and morphemes,
 * and turns it into HTML for display. The furigana string is parsed into annotated ranges: each
 * range's text is wrapped in ruby tags, and the text between ranges is HTML-escaped as it stands.
 * The translation is added as a second section only when it is allowed. The object moves between
 * Android components as a Parcelable, so the parcel constructor must read fields in exactly the
 * order writeToParcel writes them, with the morpheme count written ahead of the morphemes.
 */
package com.galsatra.easyjapanese.model.newsdetail

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import app.data.ClickAction
import app.furigana.AnnotatedRange

@Keep
data class NewsDetailParagraph(
    var paragraphId: String,
    var paragraph: String,
    var furigana: String,
    /**段落順序*/
    var sequence: Int,
    var translationId: String,
    var translation: String?,
    var language: String,
    var morphemes: List<Morpheme>,
    var timeline: String?,
    /**翻譯型別*/
    var translationType: ClickAction
) : Parcelable {


    /**
     * Non-null fields use !!, so a null in the parcel throws here. ClickAction.valueOf also throws
     * if the stored name matches no constant.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        mutableListOf<Morpheme>().apply {
            // The count written by writeToParcel tells how many morphemes follow before the
            // timeline string.
            val morphemesSize = parcel.readInt()
            repeat(morphemesSize) {
                add(Morpheme.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString(),
        ClickAction.valueOf(parcel.readString()!!)
    )

    /**產生要呈現的dom字串*/
    fun createHtmlString(canShowTranslation: Boolean): String {
        // Each furigana entry is start,end,annotation, and entries are separated by |. For
        // paragraph 日本語です and furigana 0,2,にほん the paragraph body becomes
        // <ruby>日本<rp>(</rp><rt>にほん</rt><rp>)</rp></ruby>語です.
        return buildString {
            append("<section>")
            append("<p>")

            val paragraph = paragraph
            val furigana = furigana

            // current marks the end of the text already written and only moves forward, so ranges
            // must come in ascending, non-overlapping order within the paragraph, or substring
            // repeats text or throws.
            var current = 0

            append(buildString {
                furigana.split("|")
                    .mapNotNull {
                        val strings = it.split(",")
                        // Entries without exactly three parts are skipped, so an empty furigana
                        // string yields no ranges and the whole paragraph is escaped as plain
                        // text. Non-numeric offsets make toInt throw.
                        if (strings.size != 3) {
                            null
                        } else {
                            AnnotatedRange(
                                strings[0].toInt(),
                                strings[1].toInt(),
                                strings[2]
                            )
                        }
                    }
                    .forEach {
                        if (current < it.start) {
                            append(TextUtils.htmlEncode(paragraph.substring(current, it.start)))
                        }

                        append("<ruby>")
                        append(TextUtils.htmlEncode(paragraph.substring(it.start, it.end)))
                        // The rp parentheses show only where ruby is unsupported, giving the
                        // reading inline as (reading).
                        append("<rp>")
                        append("(")
                        append("</rp>")

                        append("<rt>")
                        append(TextUtils.htmlEncode(it.annotation))
                        append("</rt>")

                        append("<rp>")
                        append(")")
                        append("</rp>")

                        append("</ruby>")

                        current = it.end
                    }

                // Writes whatever text follows the last annotated range.
                if (current < paragraph.length) {
                    append(TextUtils.htmlEncode(paragraph.substring(current)))
                }
            })

            append("</p>")
            append("</section>")

            // A null or empty translation adds nothing, even when showing it is allowed.
            if (canShowTranslation && translation?.isNotEmpty() == true) {
                append("<section>")
                append("<p>")
                append("<i>")
                append(TextUtils.htmlEncode(translation))
                append("</i>")
                append("</p>")
                append("</section>")
            }

        }
    }

    /**
     * No file descriptors are written, so no contents flags are set.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(paragraphId)
        parcel.writeString(paragraph)
        parcel.writeString(furigana)
        parcel.writeInt(sequence)
        parcel.writeString(translationId)
        parcel.writeString(translation)
        parcel.writeString(language)
        parcel.writeInt(morphemes.size)
        morphemes.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeString(timeline)
        parcel.writeString(translationType.name)
    }

    class Creator : Parcelable.Creator<NewsDetailParagraph> {
        override fun createFromParcel(parcel: Parcel): NewsDetailParagraph {
            return NewsDetailParagraph(parcel)
        }

        override fun newArray(size: Int): Array<NewsDetailParagraph?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewsDetailParagraph> = Creator()
    }
}
