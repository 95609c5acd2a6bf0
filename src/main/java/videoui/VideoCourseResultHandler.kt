/*
 * Turns callbacks from the video course screen into UI work, with kind picking the branch. Kind 0
 * dismisses the loading dialog and redraws the list once course info arrives. Kind 1 dismisses the
 * dialog and shows a toast for an error code. Any other kind opens the detail screen for a chosen
 * course video.
 */
package videoui

import android.content.Intent
import android.util.Log
import com.galsatra.easyjapanese.lib.ToastMessage
import com.galsatra.easyjapanese.model.video.VideoCourse
import com.galsatra.easyjapanese.model.video.VideoCourseInfo
import com.galsatra.easyjapanese.ui.video.VideoCourseActivity
import com.galsatra.easyjapanese.ui.video.VideoDetailActivity

class VideoCourseResultHandler(
    private val activity: VideoCourseActivity,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        // kind selects which of the activity's callbacks this instance serves
        when (kind) {
            0 -> {
                // The cast only checks the type; the info itself is not used here.
                val video = obj as VideoCourseInfo
                activity.mLoading.dismiss()
                activity.mViewModel.adapter.notifyDataSetChanged()
            }
            1 -> {
                val error = obj as Int?
                Log.e("VideoCourseActivity", "Error happened!")
                activity.mLoading.dismiss()
                // A null error code throws here instead of showing a toast.
                val toastMessage = ToastMessage.create(error!!)
                toastMessage.show(activity)
            }
            else -> {
                // The chosen entry's id is passed to the detail screen under str_video_id.
                val video = obj as VideoCourse
                val intent = Intent(activity, VideoDetailActivity::class.java)
                intent.putExtra("str_video_id", video.id)
                activity.startActivity(intent)
            }
        }
        return Unit
    }
}
