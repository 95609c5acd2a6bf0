package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.adapters.VideoListAdapter
import com.galsatra.easyjapanese.model.video.VideoCourse
import com.galsatra.easyjapanese.model.video.VideoCourseInfo
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A video course: its info (the list's header) and its videos. ResultHandler case 11 fills course
 * and videos and posts courseLive, or posts an error string to errorLive.
 */
class VideoCourseViewModel : ViewModel() {
    @JvmField
    val adapter = VideoListAdapter(this)

    var course: VideoCourseInfo? = null
    val videos = ArrayList<VideoCourse>()
    val courseLive = MutableLiveData<VideoCourseInfo>()
    val errorLive = MutableLiveData<Int>()
    val selectedCourse = MutableLiveData<VideoCourse>()

    // Dates within the year show month and day, older ones the year too.
    val shortDateFormat = SimpleDateFormat("MM-dd", Locale.getDefault())
    val longDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    companion object {
        /** A number below 100 as two digits: 5 gives "05". */
        fun twoDigits(value: Int): String = if (value < 10) "0$value" else value.toString()
    }
}
