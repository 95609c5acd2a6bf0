package noticelist

/** The notice list adapter (app.notice.NoticeListAdapter) under the name NoticeListActivity uses. */
typealias NoticeListAdapter = app.notice.NoticeListAdapter
