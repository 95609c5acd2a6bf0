/*
 * Holds the single notice content carried by a content API result.
 */
package com.galsatra.easyjapanese.model.notice

import androidx.annotation.Keep

@Keep
data class NoticeContentResult(
        val noticeContent: NoticeContent
)
