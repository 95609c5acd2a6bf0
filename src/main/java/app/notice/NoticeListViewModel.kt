/*
 * Keeps the notice list as saved-state LiveData under "noticeList". It also passes through the
 * SessionDispatcher's pendingCalls and isLoading so the screen can observe them.
 */
package app.notice

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import session.dispatch.SessionDispatcher

/**
 * 最新消息列表檢視模型
 */
class NoticeListViewModel(savedStateHandle: SavedStateHandle): ViewModel() {

    val repository = SessionDispatcher(savedStateHandle)

    val noticeContent = repository.pendingCalls
    val noticeList: MutableLiveData<List<NoticeTitle>> = savedStateHandle.getLiveData("noticeList")

    /** A notice request is running. */
    val isLoading = repository.isLoading
}
