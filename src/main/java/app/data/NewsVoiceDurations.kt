package app.data

import com.galsatra.easyjapanese.model.newsdetail.NewsVoice

/** NewsVoice.getOneParagraphDuration() read as a property. */
val NewsVoice.oneParagraphDuration: Double
    get() = getOneParagraphDuration()
