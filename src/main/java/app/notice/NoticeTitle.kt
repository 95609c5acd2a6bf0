package app.notice

import com.galsatra.easyjapanese.model.notice.Notice

/** A notice of the list (its titles per language, dates, flags): the list's item type. */
typealias NoticeTitle = Notice
