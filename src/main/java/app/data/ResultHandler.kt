/*
 * Dispatches many asynchronous results through one ValueCallback. The index chooses the branch,
 * and adapter is the target object that the branch casts to the type it needs. Callers must pair
 * each index with the matching target and value types, or a cast fails with ClassCastException.
 * Most branches push results into view-model LiveData, adapters or views. A few forward to other
 * callbacks or tasks. Every path returns Unit.
 */
package app.data

import android.net.Uri
import android.util.Log
import android.view.View
import android.webkit.WebView
import androidx.media3.common.PlaybackParameters
import androidx.navigation.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account.AccountSettingsViewModel
import app.account.BindMailResultHandler
import app.account.DeferredAction
import app.feedback.FeedbackViewModel
import app.api.ApiServices
import app.chat.ui.ChatPageFragment
import app.feedback.OnceConsumer
import app.feedback.ServerConfig
import app.listening.ListeningOption
import app.listening.LoadState
import app.listening.getPlaySpeed
import app.listening.getWaitTimeMillis
import app.login.ForgotPasswordViewModel
import app.login.SignUpViewModel
import app.model.ChatBotListViewModel
import app.newsdetail.util.BlockListViewModel
import app.notice.NoticeListAdapter
import app.ui.ActionDispatcher as PayOrderCallback
import app.purchase2.UserSession
import retrofit2.Response as ApiResponse
import app.review.ReviewViewModel
import app.review.ScreenId
import app.session.AccessTokenViewModel
import app.session.ServerEnvironmentAdapter
import app.dispatch.DispatchTask as ResponseTask
import functions.ValueCallback
import app.viewmodel.VideoCourseViewModel
import app.viewmodel.ContentViewModel
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.lib.NavigateTarget
import com.galsatra.easyjapanese.model.chat.BotsApiResult
import com.galsatra.easyjapanese.model.metadata.AndroidMetaInfoApiResult
import com.galsatra.easyjapanese.model.newslist.NewsLatestApiResult
import com.galsatra.easyjapanese.model.notice.NoticeContent
import com.galsatra.easyjapanese.model.notice.Notice
import com.galsatra.easyjapanese.model.debug.ServerEnvironmentModel
import com.galsatra.easyjapanese.model.metadata.AndroidMetaInfoResult
import app.account.DetailViewModel
import app.handlers.body
import com.galsatra.easyjapanese.model.purchase.OrderWithWeChatPayApiResult
import com.galsatra.easyjapanese.model.video.VideoCourseApiResult
import com.galsatra.easyjapanese.ui.debug.ServerEnvironmentFragment
import com.galsatra.easyjapanese.ui.listening.ListeningActivity
import com.galsatra.easyjapanese.ui.settings.BindMailActivity
import com.galsatra.easyjapanese.ui.video.VideoDetailActivity
import com.mushare.plutosdk.PlutoError

class ResultHandler(
    val adapter: Any?,
    val index: Int
) : ValueCallback {
    override fun invoke(value: Any?): Any {
        when (index) {
        0 -> {
            val result = value as Uri
            val viewModel = adapter as NewsDetailViewModel
            // Uri.EMPTY marks a failed image fetch and turns into an error message. Any other Uri
            // goes to favoriteState.
            if (result == Uri.EMPTY) {
                viewModel.uriError.value = OnceConsumer(R.string.error_achieve_image)
            } else {
                viewModel.favoriteState.value = OnceConsumer(result)
            }
        }

        1 -> {
            val response = value as ApiResponse<*>?

            val viewModel = adapter as BlockListViewModel
            // On success with a result, the blocks list is refilled in place and the same list is
            // published again. A success with no result changes nothing.
            if (ApiServices.isResponseSuccessful(response)) {
                val result = (response?.body as NewsLatestApiResult?)?.result
                if (result != null) {
                    viewModel.blocks.clear()
                    viewModel.blocks.addAll(result.blocks)
                    viewModel.blocksLive.value = viewModel.blocks
                }
            } else {
                viewModel.loading.value = R.string.tip_loading_error
            }
        }

        2 -> {
            val result = value as NoticeContent
            // The notice's HTML fragment is wrapped in a full document and loaded with no base
            // URL.
            val html = "<html><body>${result.html}</body></html>"
            val webView = adapter as WebView
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        }

        3 -> {
            val data = value as ArrayList<*>
            // The data is copied into a new list, so later changes to the caller's list do not
            // reach the submitted one.
            val submitData = ArrayList<Any?>()
            submitData.addAll(data)
            val listAdapter = adapter as NoticeListAdapter
            @Suppress("UNCHECKED_CAST")
            listAdapter.submitList(submitData as List<Notice>)
        }

        4 -> {
            val data = value as Boolean
            // Only false stops the refresh spinner. True leaves it as it is.
            if (!data) {
                (adapter as SwipeRefreshLayout).isRefreshing = false
            }
        }

        5 -> {
            val activity = adapter as BindMailActivity
            val viewModel = activity.viewModel as DetailViewModel
            // The activity finishes right away and does not wait for the user-info refresh to
            // complete.
            UserSession.fetchUserInfo(BindMailResultHandler(viewModel, 2))
            activity.finish()
        }

        6 -> {
            val viewModel = adapter as FeedbackViewModel
            viewModel.hideLoading()
            viewModel.showToast(R.string.tip_common_error)
        }

        7 -> {
            val viewModel = adapter as AccountSettingsViewModel
            viewModel.hideLoading()
        }

        8 -> {
            val error = value as PlutoError
            val viewModel = adapter as ForgotPasswordViewModel
            viewModel.hideLoading()
            // PlutoError values without their own message fall back to the common error tip.
            val message = when (error) {
                PlutoError.mailNotExist -> R.string.error_mail_not_exist
                PlutoError.sendMailFailure -> R.string.error_failed_to_send_verification_mail
                else -> R.string.tip_common_error
            }
            viewModel.showToast(message)
        }

        9 -> {
            val error = value as PlutoError
            val viewModel = adapter as SignUpViewModel
            viewModel.hideLoading()
            val message = when (error) {
                PlutoError.sendMailFailure -> R.string.error_failed_to_send_verification_mail
                PlutoError.userIdExist -> R.string.error_userId_exist
                PlutoError.mailAlreadyRegister -> R.string.error_mail_has_registered
                else -> R.string.tip_common_error
            }
            viewModel.showToast(message)
        }

        10 -> {
            val result = value as ApiResponse<*>?
            val activity = adapter as VideoDetailActivity
            // Hands the response to ResponseTask with code 5 on the activity's UI thread.
            activity.runOnUiThread(ResponseTask(activity, result, 5))
        }

        11 -> {
            val response = value as ApiResponse<*>?

            val viewModel = adapter as VideoCourseViewModel
            if (ApiServices.isResponseSuccessful(response)) {
                val result = (response?.body as VideoCourseApiResult?)?.result
                if (result != null) {
                    viewModel.course = result.course
                    // Videos are appended to the existing list, while the course is replaced.
                    // courseLive is only updated when the course is non-null.
                    viewModel.videos.addAll(result.videos)
                    if (viewModel.course != null) {
                        viewModel.courseLive.value = viewModel.course
                    }
                }
            } else {
                viewModel.errorLive.value = R.string.tip_loading_error
            }
        }

        12 -> {
            val navigateTarget = value as NavigateTarget
            (adapter as View).findNavController()
                .navigate(navigateTarget.resId, navigateTarget.args)
        }

        13 -> {
            val response = value as ApiResponse<*>?
            val callback = adapter as PayOrderCallback
            // A failed order reports null to the callback. A successful response with a null body
            // calls nothing.
            if (!ApiServices.isResponseSuccessful(response)) {
                callback.invoke(null)
            } else if (response != null) {
                val body = response.body as OrderWithWeChatPayApiResult?
                if (body != null) {
                    callback.invoke(body.result)
                }
            }
        }

        14 -> {
            val error = value as PlutoError
            Log.d("i", "Error updating userId $error")
            (adapter as ResultHandler).invoke(error)
        }

        15 -> {
            val error = value as PlutoError
            Log.d("i", "Error updating username $error")
            (adapter as ResultHandler).invoke(error)
        }

        16 -> {
            // Ignores the value and just runs the deferred action.
            val action = adapter as DeferredAction
            action.invoke()
        }

        17 -> {
            val action = adapter as DeferredAction
            action.invoke()
        }

        18 ->{
            Log.i("k", "Got chat bots list")
            val fragment = adapter as ChatPageFragment
            // Skips the refresh when the fragment is detached. Otherwise it notifies the adapter
            // of the tab at the fragment's position.
            if (!fragment.isDetached) {
                fragment.viewModel.tabs[fragment.position].notifyDataSetChanged()
            }
        }

        19 -> {
            val result = value as ApiResponse<*>?

            val viewModel = adapter as ChatBotListViewModel
            // Checks the result with isBodyOk, not isResponseSuccessful like the other branches.
            if (ApiServices.isBodyOk(result)) {
                val resultList = (result?.body as BotsApiResult?)?.data
                if (resultList != null) {
                    viewModel.bots.clear()
                    viewModel.bots.addAll(resultList)
                    viewModel.botsLiveData.value = viewModel.bots
                }
            } else {
                viewModel.errorLiveData.value = R.string.tip_loading_error
            }
        }

        20 -> {
            val result = value as String
            val viewModel = adapter as ContentViewModel
            viewModel.messageLive.value = OnceConsumer(result)
        }

        21 -> {
            val result = value as String
            val viewModel = adapter as AccessTokenViewModel
            viewModel.accessToken.value = result
        }

        22 -> {
            val data = value as List<*>?
            val fragment = adapter as ServerEnvironmentFragment
            val reference = fragment.serverEnvironmentListView
            // Nothing happens if the list view reference yields null. If the fragment has no
            // context, the list view's adapter is set to null.
            val listView = reference.get()
            if (listView != null) {
                val listAdapter = fragment.context?.let { context ->
                    @Suppress("UNCHECKED_CAST")
                    ServerEnvironmentAdapter(context, data as List<ServerEnvironmentModel>)
                }
                listView.adapter = listAdapter
            }
        }

        23 -> {
            val listeningOption = value as ListeningOption
            val activity = adapter as ListeningActivity
            when (listeningOption) {
                ListeningOption.SPEED -> {
                    val viewModel = activity.viewModel
                    val voicePlayer = viewModel.voicePlayer
                    if (voicePlayer != null) {
                        val settings = ServerConfig.prefs
                        // Each option reads its saved preference and applies it only when a voice
                        // player exists. The speed setting is an index, defaulting to 5, that
                        // getPlaySpeed turns into a playback speed.
                        val selected = settings.getInt("key_play_speed", 5)
                        val speed = getPlaySpeed(selected)
                        val parameters = PlaybackParameters(speed)
                        voicePlayer.player.playbackParameters = parameters
                    }
                }
                ListeningOption.LOOP -> {
                    val viewModel = activity.viewModel
                    val voicePlayer = viewModel.voicePlayer
                    if (voicePlayer != null) {
                        val settings = ServerConfig.prefs
                        val selected = settings.getInt("key_loop_times", 5)
                        // Settings 0..4 loop 1..5 times, anything else loops forever
                        val times = if (selected >= 0 && selected < 5) selected + 1 else -1
                        // Both the configured count and the remaining count are reset, so a new
                        // setting also restarts the current loop.
                        voicePlayer.loopCount = times
                        voicePlayer.loopsLeft = times
                    }
                }
                ListeningOption.WAIT -> {
                    val viewModel = activity.viewModel
                    val voicePlayer = viewModel.voicePlayer
                    if (voicePlayer != null) {
                        val settings = ServerConfig.prefs
                        val selected = settings.getInt("key_wait_time", 2)
                        val time = getWaitTimeMillis(selected)
                        // Setting the remaining wait along with the wait length makes the new wait
                        // take effect at once.
                        voicePlayer.waitMs = time
                        voicePlayer.remainingWaitMs = time
                    }
                }
                ListeningOption.AUTO_PLAY -> {
                    val viewModel = activity.viewModel
                    val voicePlayer = viewModel.voicePlayer
                    if (voicePlayer != null) {
                        val settings = ServerConfig.prefs
                        val enable = settings.getBoolean("key_auto_play_next", true)
                        voicePlayer.autoPlayNext = enable
                    }
                }
                ListeningOption.DING -> {
                    val viewModel = activity.viewModel
                    val voicePlayer = viewModel.voicePlayer
                    if (voicePlayer != null) {
                        val settings = ServerConfig.prefs
                        val enable = settings.getBoolean("key_need_play_ding", true)
                        voicePlayer.playDing = enable
                    }
                }

                else -> throw NoWhenBranchMatchedException()
            }
        }

        else -> {
            // Any index not listed above is treated as the remote metadata response that decides
            // the first screen.
            val response = value as ApiResponse<*>?
            var result: AndroidMetaInfoResult? = null
            if (ApiServices.isResponseSuccessful(response)){
                 result = (response?.body as AndroidMetaInfoApiResult?)?.result
            }

            val type:ScreenId
            val viewModel = adapter as ReviewViewModel
            // A failed call or a missing result sets the error state and message and stops here.
            if (result == null) {
                viewModel.stateLiveData.value = LoadState.ERROR
                viewModel.messageLiveData.value = OnceConsumer("Remote config IO error!")
                return Unit
            } else {
                viewModel.stateLiveData.value = LoadState.FINISHED
            }

            Log.d("i", "privacyPolicyVersion: ${result.privacyPolicyVersion}")
            val prefs = ServerConfig.prefs

            // If no version has been saved, getString returns null. Any non-null remote version
            // then counts as a change and leads to the agreement screen.
            val isVersionConsistent =
                result.privacyPolicyVersion==prefs.getString("privacyPolicyVersion", null)
            val mutableLiveData = viewModel.eventLiveData
            type = if (!isVersionConsistent) {
                // The new version is kept in query for later use. It is not written to preferences
                // here.
                viewModel.query = result.privacyPolicyVersion
                ScreenId.AGREEMENT
            } else {
                ScreenId.MAIN
            }

            mutableLiveData.value = OnceConsumer(type)
         }
        }
        return Unit
    }
}
