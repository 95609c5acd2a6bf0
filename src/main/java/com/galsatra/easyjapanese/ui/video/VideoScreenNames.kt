package com.galsatra.easyjapanese.ui.video

import androidx.lifecycle.MutableLiveData
import app.viewmodel.VideoCourseViewModel
import com.galsatra.easyjapanese.model.video.VideoCourse
import com.galsatra.easyjapanese.model.video.VideoCourseInfo

/** The loaded course (VideoCourseViewModel.courseLive), as VideoCourseActivity names it. */
val VideoCourseViewModel.detail: MutableLiveData<VideoCourseInfo>
    get() = courseLive

/** The tapped video of the course (VideoCourseViewModel.selectedCourse), as VideoCourseActivity names it. */
val VideoCourseViewModel.selectedItem: MutableLiveData<VideoCourse>
    get() = selectedCourse

/** Load states of the author's video list; VideoListViewModel.loadState is true once a page arrived. */
object ListLoadState {
    const val SUCC = true
}
