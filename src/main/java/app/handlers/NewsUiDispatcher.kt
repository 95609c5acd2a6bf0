/*
 * Routes many unrelated UI and network callbacks through one function object: the kind given at
 * construction picks a branch in invoke, which casts target and argument to the types that branch
 * expects and treats the invocation argument as the incoming result. The branches update word
 * popups, player controls, LiveData, account and chat views, billing consumption, order creation
 * and the update prompt. Several of them also write to shared state, such as SharedPreferences
 * keys, UserSession.memberShip and ResourceRepository.selectedId. A kind paired with objects of
 * other types fails with ClassCastException at the first cast instead of being ignored, and invoke
 * always returns Unit.
 */
package app.handlers

import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.compose.runtime.MutableFloatState
import androidx.lifecycle.MutableLiveData
import androidx.media3.ui.LegacyPlayerControlView
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.galsatra.easyjapanese.MyApplication
import com.galsatra.easyjapanese.furigana.FuriganaTextView
import com.galsatra.easyjapanese.model.appinfo.AppInfoResult
import com.galsatra.easyjapanese.model.appinfo.Resource
import com.galsatra.easyjapanese.model.chat.ChatQuota
import com.galsatra.easyjapanese.model.dictionary.DictionarySearchApiResult
import com.galsatra.easyjapanese.model.dictionary.DictionarySearchResult
import com.galsatra.easyjapanese.model.metadata.OfficialVersionApiResult
import com.galsatra.easyjapanese.model.newsdetail.SentenceDetail
import com.galsatra.easyjapanese.model.user.MemberShip
import com.galsatra.easyjapanese.ui.listening.ListeningActivity
import com.galsatra.easyjapanese.ui.main.MainActivity
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity
import com.galsatra.easyjapanese.ui.podcast.EpisodeDetailActivity
import com.galsatra.easyjapanese.ui.purchase.PurchaseActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import app.account.AccountSettingsFragment
import app.api.ApiServices
import app.chat.ui.ChatFragment
import app.data.EpisodeRepository
import app.data.ResultHandler
import androidx.appcompat.app.AlertDialog.Builder as ReviewAlertBuilder
import app.feedback.LoadingDialog
import app.feedback.ServerConfig
import app.listening.ListeningOption
import app.listening.ListeningSettingsState
import app.listening.VoicePlayer
import retrofit2.Response as ApiResponse
import app.purchase2.SettingsDialogListener as ExamplePopupClick
import app.purchase2.ResourceRepository
import app.purchase2.UserSession
import app.ui.ActionDispatcher
import app.version.AppVersion

/**
 * Shared callback whose behaviour is selected by [kind]; [target] and [argument]
 * carry the objects each branch works on.
 */
class NewsUiDispatcher(
    val target: Any?,
    val argument: Any?,
    val kind: Int
) : (Any?) -> Any {

    /**
     * Each branch casts arg first. A null arg passes only where the cast is to a nullable type,
     * which is kinds 0, 2, 3, 4, 9, 10 and 11; in every other branch a null or a wrong type
     * throws.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any {
        when (kind) {
            0 -> {
                val result = arg as DictionarySearchResult?
                // The popup made for this word, so a late result never lands in a newer word's popup.
                val popup = target as ExamplePopup?
                if (popup != null && popup.isShowing()) {
                    // Here argument is the looked-up word text. A null result still calls
                    // showWords, with a null word list.
                    val words = (argument as String)
                    val wordsList = if (result == null) null else result.words
                    popup.showWords(words, wordsList)
                }
            }

            1 -> {
                val isPlayVisible = arg as Boolean
                // When true, the extra controls (btnForward's row) are shown. When false, they are
                // hidden with GONE so they take no layout space, and the toggle's drawable switches
                // with them.
                val drawableId = if (isPlayVisible) 2131230861 else 2131230862
                (target as ImageButton).setImageResource(drawableId)
                val playBtn = (argument as LegacyPlayerControlView).findViewById<View>(2131361903)
                playBtn.visibility = if (isPlayVisible) View.VISIBLE else View.GONE
            }

            2 -> {
                val response = arg as ApiResponse<*>?
                var wordData: Any? = null
                // wordData stays null when the call failed, the response was null or the body was
                // missing, so observers receive null for every failure rather than keeping the
                // earlier value. isLoading is cleared on every path, after the value has been
                // posted.
                if (ApiServices.isResponseSuccessful(response) && response != null) {
                    val apiResult = response.body as DictionarySearchApiResult?
                    if (apiResult != null) {
                        wordData = apiResult.result
                    }
                }
                (target as MutableLiveData<Any?>).postValue(wordData)
                (argument as EpisodeRepository).isLoading = false
            }

            3 -> {
                val result = arg as DictionarySearchResult?
                val activity = target as EpisodeDetailActivity
                // Unlike kind 0, the popup is read from the activity when the result arrives, so
                // the words go to whichever popup it holds at that moment, as long as that popup
                // is showing.
                val popup = activity.wordPopup
                if (popup != null && popup.isShowing()) {
                    val words = (argument as String)
                    val wordsList = if (result == null) null else result.words
                    popup.showWords(words, wordsList)
                }
            }

            4 -> {
                val memberShip = arg as MemberShip?
                val activity = argument as PurchaseActivity
                // A returned membership is published to UserSession before the purchase is
                // consumed, and the activity itself is the listener for the consume outcome. A
                // null membership consumes nothing and only shows a message, so the purchase stays
                // unconsumed.
                if (memberShip != null) {
                    UserSession.memberShip.setValue(memberShip)
                    val purchase = target as Purchase
                    // A purchase without a token throws here, after the membership has already
                    // been stored.
                    val token = purchase.purchaseToken
                        ?: throw IllegalArgumentException("Purchase token must be set")
                    val params = ConsumeParams.newBuilder().setPurchaseToken(token).build()
                    MyApplication.getInstance().getBillingManager().consumeAsync(params, activity)
                } else {
                    val message = activity.getString(2132017377)
                    activity.showMessage(message)
                }
            }

            5 -> {
                // arg is a position in the regions list, and an out-of-range index throws before
                // anything is saved. The id is kept in memory and in the server_selected_resource
                // preference so the two agree, and then the region's name is shown.
                val index = arg as Int
                val regions = target as ArrayList<Resource>
                val id = regions[index].identifier
                ResourceRepository.selectedId = id
                ResourceRepository.prefs.edit().putString("server_selected_resource", id).apply()
                val name = regions[index].name
                (argument as TextView).text = name
            }

            6 -> {
                val membership = arg as MemberShip
                val isMember = membership.isMembership
                val root = target as View
                val fragment = argument as AccountSettingsFragment
                if (isMember) {
                    root.findViewById<TextView>(2131362267).text =
                        fragment.getString(2132017595)
                    // membershipExpireAt is a millisecond timestamp, shown as a date in the
                    // device's default time zone; for example, 0 shows as 1970-01-01 where the
                    // zone is UTC.
                    val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    val calendar = Calendar.getInstance().apply {
                        timeInMillis = membership.membershipExpireAt
                    }
                    root.findViewById<TextView>(2131362429).text =
                        fragment.getString(2132017594, formatter.format(calendar.time))
                } else {
                    root.findViewById<TextView>(2131362267).text =
                        fragment.getString(2132017598)
                    root.findViewById<TextView>(2131362429).text =
                        fragment.getString(2132017603)
                }
            }

            7 -> {
                val showLoading = arg as Boolean
                val fragment = target as AccountSettingsFragment
                // helper holds the single open loading dialog. A repeated true while one is open
                // adds nothing, and false with none open does nothing. Setting helper back to null
                // after dismissing lets the next true open a fresh dialog.
                if (showLoading && fragment.helper == null) {
                    val dialog = LoadingDialog(argument as MainActivity)
                    fragment.helper = dialog
                    dialog.show()
                } else if (!showLoading) {
                    val dialog = fragment.helper
                    if (dialog != null) {
                        dialog.dismiss()
                        fragment.helper = null
                    }
                }
            }

            9 -> {
                // Follows the same store-then-consume order as kind 4, but the billing manager
                // comes from the application object and its listener ignores the outcome, while a
                // null membership is skipped with no message.
                val memberShip = arg as MemberShip?
                if (memberShip != null) {
                    UserSession.memberShip.setValue(memberShip)
                    val purchase = target as Purchase
                    val token = purchase.purchaseToken
                        ?: throw IllegalArgumentException("Purchase token must be set")
                    val params = ConsumeParams.newBuilder().setPurchaseToken(token).build()
                    (argument as MyApplication).getBillingManager().consumeAsync(
                        params,
                        ConsumeResponseListener { _, _ -> }
                    )
                }
            }

            10 -> {
                val payload = arg as Map<*, *>?
                val callback = target as ActionDispatcher
                // A null payload stops here: the callback receives null and no order is created.
                // Otherwise argument is the product id, the payload is sent as string pairs with
                // "zh" as the first argument, and the reply goes to a kind 13 ResultHandler
                // wrapping the same callback.
                if (payload == null) {
                    callback.invoke(null)
                } else {
                    val handler = ResultHandler(callback, 13)
                    val productId = argument as String
                    ApiServices.enqueueWithCallback(
                        ApiServices.getPurchaseService().createWeChatOrder("zh", productId, payload as Map<String, String>),
                        handler
                    )
                }
            }

            11 -> {
                val response = arg as ApiResponse<*>?
                val success = ApiServices.isResponseSuccessful(response)
                val activity = target as MainActivity
                val appInfo = argument as AppInfoResult
                if (success) {
                    // Any link among the body, its result and the distribution sources may be
                    // null. Each null leaves latestVersion null, which TextUtils.isEmpty treats as
                    // empty, so the app info is shown instead.
                    val apiResult = response?.body as OfficialVersionApiResult?
                    val wrapper = apiResult?.result
                    val sources = wrapper?.distributionChannelSources
                    val latestVersion = sources?.latestClientReleaseVersion
                    if (TextUtils.isEmpty(latestVersion)) {
                        CommonUtils.showAppInfo(activity, appInfo)
                    } else {
                        val prefs = ServerConfig.prefs
                        // The cache defaults to this build's version, 2.3.0. Example: a latest
                        // version of 2.4.0 with nothing cached compares above 2.3.0 and differs
                        // from the default, so the dialog shows and 2.4.0 is stored; when 2.4.0
                        // arrives again it matches the cache and app info is shown instead.
                        val cachedVersion = prefs.getString("official_latest_version", "2.3.0")
                        val newerVersion = AppVersion(latestVersion!!)
                        val currentVersion = AppVersion("2.3.0")
                        // Announce an official release newer than this build only once per version
                        if (newerVersion.compareTo(currentVersion) > 0 && latestVersion != cachedVersion) {
                            CommonUtils.updateDialog = ReviewAlertBuilder(activity, 2132082690)
                                .setMessage(activity.getString(2132017698, "2.3.0"))
                                .setPositiveButton(
                                    2132017438,
                                    ExamplePopupClick(activity, 0)
                                )
                                .setNegativeButton(2132017292, null)
                                .create()
                            // The version is recorded before the dialog shows, so it counts as
                            // announced even if the user dismisses the dialog.
                            prefs.edit()
                                .putString("official_latest_version", latestVersion)
                                .apply()
                            CommonUtils.updateDialog?.show()
                            // Button -1 is the positive button. AlertDialog creates its buttons
                            // during show, so the colour can only be set after show.
                            val positive = (CommonUtils.updateDialog as androidx.appcompat.app.AlertDialog?)?.getButton(-1)
                            positive?.setTextColor(activity.resources.getColor(2131100486, null))
                        } else {
                            CommonUtils.showAppInfo(activity, appInfo)
                        }
                    }
                } else {
                    CommonUtils.showAppInfo(activity, appInfo)
                }
            }

            12 -> {
                val quotaInfo = arg as ChatQuota
                val fragment = target as ChatFragment
                // A detached fragment skips the update. Otherwise argument is the view that holds
                // the quota text, which is formatted with the balance first and then the total.
                if (!fragment.isDetached) {
                    (argument as View).findViewById<TextView>(2131362430).text =
                        fragment.getString(
                            2132017272,
                            quotaInfo.balance,
                            quotaInfo.total
                        )
                }
            }

            13 -> {
                val view = arg as FuriganaTextView
                // target holds the furigana and argument the text, in the swapped order that the
                // two-string constructor passes them.
                view.setTextWithFurigana(argument as String, target as String, null, null)
            }

            14 -> {
                val index = arg as Int
                androidx.compose.ui.graphics.q(index, "onPageChanged -> ", "ListeningActivity")
                val activity = target as ListeningActivity
                val viewModel = activity.viewModel
                // The page index is stored even when there is no player. With a player, the clip
                // plays from that sentence's start time to its end time; both come from the same
                // entry because currentIndex was just set to index.
                viewModel.currentIndex = index
                val player = viewModel.voicePlayer
                if (player != null) {
                    val details = argument as ArrayList<SentenceDetail>
                    val start = details[index].startTime
                    val model = activity.viewModel
                    val end = details[model.currentIndex].endTime
                    player.playClip(start, end)
                }
            }

            else -> {
                val speed = arg as Float
                val state = argument as MutableFloatState
                state.floatValue = speed
                val callback = target as (Any?) -> Any?
                val prefs = ServerConfig.prefs
                // The speed is stored as tenths halved with integer truncation, then read back as
                // a 1-based index into speedLabels, with 5 as the default. Example: 1.0 stores 5
                // and shows speedLabels[4]; 1.5 stores 7 and shows speedLabels[6]; 0.5 stores 2.
                prefs.edit().putInt("key_play_speed", (speed * 10.0f).toInt() / 2).apply()
                val speedValue = VoicePlayer.speedLabels[prefs.getInt("key_play_speed", 5) - 1]
                ListeningSettingsState.playSpeedState.value = speedValue
                // Notified once the preference is written: the callback reads the speed from it.
                callback.invoke(ListeningOption.SPEED)
            }
        }

        return Unit
    }

    /**
     * Builds a kind 13 handler in which the furigana becomes target and the text becomes argument.
     */
    constructor(text: String, furigana: String) : this(furigana, text, 13)

    /**
     * Builds the playback-speed handler that reaches the last branch of invoke; the activity
     * parameter is not stored.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(function: (Any?) -> Any?, arg: ListeningActivity, state: MutableFloatState) : this(
        function,
        state,
        15
    )
}
