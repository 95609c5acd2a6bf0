/*
 * Holds one paragraph's audio timeline and sums its segment durations. The timeline is a
 * |-separated list of comma pairs, and the second value of each pair is added, so 0,1.5|1.5,2.0
 * gives 3.5.
 */
package com.galsatra.easyjapanese.model.newsdetail

import androidx.annotation.Keep

@Keep
data class NewsParagraphTimeline(
    var paragraphId: String,
    var paragraphType: NewsParagraphType,
    var timeline: String?
) {

    fun getDuration(): Double {
        return getDuration(timeline)
    }

    private fun getDuration(timeline: String?): Double {
        var duration = 0.0
        timeline?.split("|")?.forEach {
            duration += getComponentDuration(it)
        }
        return duration
    }

    /**取得單一片段的時間長度*/
    private fun getComponentDuration(component: String): Double {
        val componentDuration = component.split(",")
        // Malformed segments count as zero, and a null timeline gives 0.0.
        if (componentDuration.size != 2) {
            return 0.0
        }
        return componentDuration[1].toDouble()
    }
}
