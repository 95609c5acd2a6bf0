/*
 * Holds a news item's voice URLs and per-paragraph timelines. The one-paragraph duration adds the
 * first TITLE timeline to the first BODY timeline.
 */
package com.galsatra.easyjapanese.model.newsdetail

import androidx.annotation.Keep

@Keep
class NewsVoice(
    val voiceM3u8Url: String?,
    val voiceMp3Url: String?,
    val timelines: List<NewsParagraphTimeline>,
) {

    /**
     * 取得標題與第一段內文的時間總和
     */
    fun getOneParagraphDuration(): Double {
        // If either timeline is missing, the result is 0.0 rather than a partial sum.
        val titleNewsParagraphTimeline = timelines.find { it.paragraphType == NewsParagraphType.TITLE }
            ?: return 0.0
        val bodyNewsParagraphTimeline = timelines.find { it.paragraphType == NewsParagraphType.BODY }
            ?: return 0.0

        return titleNewsParagraphTimeline.getDuration() +
                bodyNewsParagraphTimeline.getDuration()
    }
}
