/*
 * Keeps the notice being viewed as LiveData backed by the saved state under "noticeContent", so it
 * survives recreation, and builds a SessionDispatcher from the same handle.
 */
package app.notice

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.galsatra.easyjapanese.model.notice.NoticeContent
import session.dispatch.SessionDispatcher

/**
 * 最新消息內容檢視模型
 */
class NoticeContentViewModel(savedStateHandle: SavedStateHandle): ViewModel() {

    val repository = SessionDispatcher(savedStateHandle)

    val noticeContent: MutableLiveData<NoticeContent> = savedStateHandle.getLiveData("noticeContent")
}
