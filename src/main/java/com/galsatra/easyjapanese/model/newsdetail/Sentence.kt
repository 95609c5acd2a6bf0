package com.galsatra.easyjapanese.model.newsdetail

import ranges.HighlightRange
import ranges.TimeRange

/**
 * One paragraph's sentence, with its highlight range and time range.
 */
data class Sentence(
    val paragraphId: String,
    val paragraphType: NewsParagraphType,
    val text: String,
    val range: HighlightRange,
    val timeRange: TimeRange
)
