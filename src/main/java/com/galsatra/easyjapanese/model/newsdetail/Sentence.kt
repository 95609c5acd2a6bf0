/*
 * Holds one sentence's text with its paragraph, character range and time range.
 */
package com.galsatra.easyjapanese.model.newsdetail

data class Sentence(
    val paragraphId: String,
    val paragraphType: NewsParagraphType,
    val text: String,
    val range: IntRange,
    val timeRange: LongRange
)
