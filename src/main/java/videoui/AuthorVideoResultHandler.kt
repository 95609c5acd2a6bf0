/*
 * Turns callbacks from the author video screen into UI updates and navigation, packaged as a
 * function object whose integer kind picks the branch. Kind 0 handles a loaded list and kind 1 an
 * error code, and each stops the refresh spinner only while the activity is still alive. Kind 2
 * opens the detail or course screen for a tapped video, and any other kind launches a supplied
 * Intent with a fallback view. Each branch casts the argument to its own expected type, so a
 * mismatched argument throws.
 */
package videoui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.Log
import com.galsatra.easyjapanese.lib.ToastMessage
import com.galsatra.easyjapanese.model.video.VideoDetail
import com.galsatra.easyjapanese.ui.video.AuthorVideoActivity
import com.galsatra.easyjapanese.ui.video.VideoCourseActivity
import com.galsatra.easyjapanese.ui.video.VideoDetailActivity
import app.binding.ActivityDialogs.isActivityDestroyed

class AuthorVideoResultHandler(
    private val activity: AuthorVideoActivity,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        // kind selects which of the activity's callbacks this instance serves
        when (kind) {
            0 -> {
                // A null or non-list argument makes this cast throw. The list is not read further,
                // and the adapter is only told to redraw.
                val videos = obj as ArrayList<*>
                Log.i("AuthorVideoActivity", "Got video list")
                // Skipped once the activity is destroyed, so a late callback does not touch views
                // of a finished screen.
                if (!isActivityDestroyed(activity)) {
                    activity.mSwipeRefreshLayout.isRefreshing = false
                    activity.mViewModel.adapter.notifyDataSetChanged()
                }
            }
            1 -> {
                // A null code passes this nullable cast but throws at the later error!!.
                val error = obj as Int?
                Log.e("AuthorVideoActivity", "Error happened!")
                if (!isActivityDestroyed(activity)) {
                    activity.mSwipeRefreshLayout.isRefreshing = false
                    // The toast is built from the numeric error code and shown on this activity.
                    val toastMessage = ToastMessage.create(error!!)
                    toastMessage.show(activity)
                }
            }
            2 -> {
                val video = obj as VideoDetail
                // The cast to the nullable enum type lets the when match null as its own case,
                // leaving no branch unhandled.
                when (video.type as VideoDetail.Type?) {
                    VideoDetail.Type.VIDEO,
                    VideoDetail.Type.SINGLE_VIDEO -> {
                        val intent = Intent(
                            activity,
                            VideoDetailActivity::class.java
                        )
                        // Plain and single videos both open the detail screen, keyed by the video
                        // id under str_video_id.
                        intent.putExtra("str_video_id", video.id)
                        activity.startActivity(intent)
                    }
                    VideoDetail.Type.VIDEO_COURSE -> {
                        val intent = Intent(
                            activity,
                            VideoCourseActivity::class.java
                        )
                        // Courses use the same extra key, but go to the course screen instead.
                        intent.putExtra("str_video_id", video.id)
                        activity.startActivity(intent)
                    }
                    // A type this version does not know arrives as null (Gson) and opens nothing.
                    null -> {}
                }
            }
            else -> {
                // A non-Intent argument makes this cast throw before any launch is attempted.
                val intent = obj as Intent
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // If no activity handles the intent, it is retried as a plain view of its data
                    // URI; without a URI, or if that view also finds no activity, the failure is silently dropped.
                    val packageUri = intent.data
                    if (packageUri != null) {
                        try {
                            activity.startActivity(
                                Intent(Intent.ACTION_VIEW, packageUri)
                            )
                        } catch (ignored: ActivityNotFoundException) {
                        }
                    }
                }
            }
        }
        // Unit is returned so the handler fits the (Any?) -> Any? function type it implements.
        return Unit
    }
}
